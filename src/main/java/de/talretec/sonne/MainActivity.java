/*
 * Shows today's sunrise, sunset and date for a city picked from a spinner, and keeps that choice
 * across launches in the activity's preferences. onCreate loads the saved city, builds the spinner
 * preselected with it, wires the exit button and fills the labels. Each later selection updates
 * mStadt, recomputes the times through doit and commits the city. doit turns the city name's
 * prefix into coordinates, takes the device's time zone offset in hours and hands date, offset,
 * latitude and longitude to Sonne2, whose formatted times go into three text views.
 */
package de.talretec.sonne;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("DefaultLocale")
public class MainActivity extends Activity implements AdapterView.OnItemSelectedListener {
    /**
     * Selected city name; createSpinner and doit read it, so holeEinstellungen must set it before
     * they run.
     */
    private String mStadt;
    /**
     * Assigned only in holeEinstellungen; setzeEinstellungen dereferences it, so loading must
     * happen before any save.
     */
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        holeEinstellungen();
        createSpinner();
        createButton();
        // Fills the labels right away for the stored city, before the user touches the spinner.
        doit();
    }

    // Zuletzt verwendete Stadt holen
    private void holeEinstellungen() {
        // If no "stadt" is stored yet, the Passau string resource is the default.
        mPrefs = getPreferences(MODE_PRIVATE);
        mStadt = mPrefs.getString("stadt", getResources()
                .getString(R.string.Passau));
    }

    // Letzte Einstellungen sichern
    private void setzeEinstellungen() {
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("stadt", mStadt);
        // commit writes synchronously, so the city is on disk when this returns; it runs on every
        // selection and in onStop.
        ed.commit();
    }

    // Exit-Button
    private void createButton() {
        Button exitButton = findViewById(R.id.beenden);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole process; the chosen city is already committed on each selection,
                // so it is kept.
                System.exit(0);
            }
        });

    }

    // Städte auflisten
    private void createSpinner() {
        Spinner spinner = findViewById(R.id.spinner1);
        // Registered before the adapter and selection are set, so later selection changes reach
        // onItemSelected.
        spinner.setOnItemSelectedListener(this);
        // Spinner Drop down elements
        List<String> staedte = new ArrayList<String>();
        staedte.add(getResources().getString(R.string.Muenchen));
        staedte.add(getResources().getString(R.string.Augsburg));
        staedte.add(getResources().getString(R.string.Nuernberg));
        staedte.add(getResources().getString(R.string.Frankfurt));
        staedte.add(getResources().getString(R.string.Passau));
        staedte.add(getResources().getString(R.string.Kassel));
        staedte.add(getResources().getString(R.string.Koeln));
        staedte.add(getResources().getString(R.string.Regensburg));
        staedte.add(getResources().getString(R.string.Wuerzburg));

        // Adapter fuer Spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, staedte);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Adapter auf Spinner
        spinner.setAdapter(dataAdapter);

        // gespeicherte Stadt voreinstellen
        int index = dataAdapter.getPosition(mStadt);
        // getPosition returns -1 when the stored name is not in the list, and the spinner then
        // keeps its first entry.
        if (index >= 0)
            spinner.setSelection(index);

    }

    // Stadt vom Spinner holen.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Items are the resource strings, so toString gives the city name that doit matches on.
        mStadt = parent.getItemAtPosition(position).toString();
        doit();
        setzeEinstellungen();
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        setzeEinstellungen();
    }

    // Ausgabe Sonnenauf- und -untergang sowie das aktuelle Datum
    private void doit() {
        // Defaults used by the "M" branch, which leaves them unchanged; the final else sets the
        // same values again.
        double Laenge = 11.566666666666666;
        double Breite = 48.13333333333333;

        Calendar c = Calendar.getInstance();
        // Branches match on name prefixes in order: "Kas" is tested before plain "K", so a name
        // starting "Kas" never reaches the last branch.
        if (mStadt.startsWith("M")) {
        } else if (mStadt.startsWith("A")) {
            Breite = 48.35;
            Laenge = 10.883333333333333;
        } else if (mStadt.startsWith("N")) {
            Breite = 49.43333333333333;
            Laenge = 11.083333333333334;
        } else if (mStadt.startsWith("F")) {
            Breite = 50.1;
            Laenge = 8.666666666666666;
        } else if (mStadt.startsWith("Pas")) {
            Breite = 48.56666666666667;
            Laenge = 13.45;
        } else if (mStadt.startsWith("Kas")) {
            Breite = 51.333333333333336;
            Laenge = 9.5;
        } else if (mStadt.startsWith("R")) {
            Breite = 49.020000;
            Laenge = 12.080000;
        } else if (mStadt.startsWith("W")) {
            Breite = 49.800000;
            Laenge = 09.950000;
        } else if (mStadt.startsWith("K")) {
            Breite = 50.93333333333333;
            Laenge = 06.950000;
        } else {
            Breite = 48.13333333333333;
            Laenge = 11.566666666666666;
        }

        // Umrechnung der ms in Std:
        double zeitzoneMs = c.getTimeZone().getOffset(c.getTimeInMillis());
        // Offset in ms becomes fractional hours, e.g. 7,200,000 / 3,600,000 = 2.0; the double
        // division also keeps half-hour zones as 5.5.
        double zeitzoneStd = zeitzoneMs / (1000 * 60 * 60);

        // Calendar.MONTH counts from 0, so +1 gives the 1–12 month that Sonne2's date formula
        // expects.
        Sonne2 sonne = new Sonne2(c.get(Calendar.YEAR),
                (c.get(Calendar.MONTH) + 1), c.get(Calendar.DAY_OF_MONTH), zeitzoneStd,
                Breite, Laenge);
        String aufgang = sonne.getSunrise();
        String untergang = sonne.getSunset();

        TextView tv1 = findViewById(R.id.textView1);
        tv1.setText("Aufgang= " + aufgang);
        TextView tv2 = findViewById(R.id.textView2);
        tv2.setText("Untergang= " + untergang);

        TextView tv3 = findViewById(R.id.textView3);
        tv3.setText("Datum= " + getDatum(c));

    }

    // aktuelles Datum
    private String getDatum(Calendar c) {
        String dd, mm, yy;
        int tag = c.get(Calendar.DAY_OF_MONTH);
        int monat = c.get(Calendar.MONTH) + 1;
        int jahr = c.get(Calendar.YEAR);
        dd = String.valueOf(tag);
        // Pads to two digits: day 5 and month 3 give "05.03." followed by the unpadded year.
        if (dd.length() == 1)
            dd = "0" + dd;
        mm = String.valueOf(monat);
        if (mm.length() == 1)
            mm = "0" + mm;
        yy = String.valueOf(jahr);
        return dd + "." + mm + "." + yy;
    }

}
