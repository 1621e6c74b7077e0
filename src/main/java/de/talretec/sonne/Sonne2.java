package de.talretec.sonne;

public class Sonne2 {

    private String aSunrise, aSunset;

    private double pi2 = 2 * Math.PI;
    private double pi = Math.PI;
    private double RAD = Math.PI / 180;

    public Sonne2(int year, int month, int day, double aDecimalHours,
                  double valueLat, double valueLong) {
        aSunrise = "";
        aSunset = "";
        calc(year, month, day, aDecimalHours, valueLat, valueLong);
    }

    /***
     * Returns the Sunrise as string.
     *
     * @return String - Sunrise as String Format hh:mm
     */
    public String getSunrise() {
        return aSunrise;
    }

    /***
     * Returns the Sunset as string.
     *
     * @return String - Sunset as String Format hh:mm
     */
    public String getSunset() {
        return aSunset;
    }

    /***
     * Calculates the julian number of the day.
     *
     * @param year
     * @param month
     * @param day
     * @param h
     * @param m
     * @param s
     * @return double - julian number
     */
    private double JulianischesDatum(int year, int month, int day, int h, int m,
                                     double s) {
        int A;
        // January and February count as months 13 and 14 of the prior year, so the leap day falls
        // at the end of the counted year.
        if (month <= 2) {
            month += 12;
            year -= 1;
        }

        // Gregorian leap-day count: every 4th year, minus centuries, plus every 400th.
        A = year / 400 - year / 100 + year / 4;

        // The two constants first give a Modified Julian Date and then add 2400000.5, so the
        // result is a full Julian Date.
        return 365.0 * year + 2400000.5 - 679004 + A
                + (int) (30.6001 * (month + 1)) + day + h / 24.0
                + m / 1440.0 + s / 86400.0;
    }

    /***
     * Computes x modulo 2 pi.
     *
     * @param x
     * @return double - x modulo 2 pi
     */
    private double InPi(double x) {
        double help;

        // The int cast truncates toward zero, so negative x leaves a negative rest; adding 2 pi
        // maps it into [0, 2 pi), e.g. -1 becomes about 5.283.
        help = x - pi2 * ((int) (x / pi2));
        if (help < 0) {
            help += pi2;
        }

        return help;
    }

    /***
     * Obliquity of the ecliptic.
     *
     * @param h - julian centuries since J2000.0
     * @return double - obliquity in radians
     */
    private double eps(double h) {
        // The correction polynomial is in arcseconds, hence the division by 3600 to degrees.
        return RAD * (23.43929111 + (-46.815 * h - 0.00059 * h * h + 0.001813
                * h * h * h) / 3600);
    }

    /***
     * Calculates the sunrise- and sunset-time
     *
     * @param year
     * @param month
     * @param day
     * @param aDecimalHours - time zone offset in hours
     * @param valueLat
     * @param valueLong
     */
    private void calc(int year, int month, int day, double aDecimalHours,
                      double valueLat, double valueLong) {
        // Julianische Jahrhunderte seit J2000.0
        double T = (JulianischesDatum(year, month, day, 12, 0, 0.0) - 2451545.0) / 36525.0;

        // Hoehe der Sonne bei Auf- und Untergang
        double hh = -50.0 / 60.0 * RAD;
        double phi = RAD * valueLat;

        // mittlere Sternzeit in Stunden
        double Theta0 = 2400.0513369 * T + 18.71506921
                + (2.5862e-05 - 1.72e-09 * T) * T * T;

        // mittlere Anomalie und ekliptikale Laenge der Sonne
        double M = InPi(pi2 * (99.997361 * T + 0.993133));
        double lambda = InPi(pi2
                * (M / pi2 + 0.7859453 + (6893.0 * Math.sin(M) + 72.0
                * Math.sin(2.0 * M) + 6191.2 * T) / 1296.0e3));

        double e = eps(T);

        // Rektaszension in Stunden
        double alpha = Math.atan(Math.tan(lambda) * Math.cos(e));
        if (alpha < 0.0) {
            alpha += pi;
        }
        // atan only covers (-pi/2, pi/2); these two steps put alpha in the same half-circle as
        // lambda before converting radians to hours.
        alpha = (lambda > pi ? alpha + pi : alpha) * 24.0 / pi2;

        // Deklination
        double delta = Math.asin(Math.sin(e) * Math.sin(lambda));

        // Zeitgleichung
        double dRA = InPi(pi2 * Theta0 / 24.0) * 24.0 / pi2 - alpha;
        // Wrap into [-12, 12] hours before scaling from sidereal to solar time.
        if (dRA < -12.0) {
            dRA += 24.0;
        }
        if (dRA > 12.0) {
            dRA -= 24.0;
        }
        dRA = dRA * 1.0027379;

        // halber Tagbogen in Stunden
        double zeitdifferenz = Math.acos((Math.sin(hh) - Math.sin(phi)
                * Math.sin(delta)) / (Math.cos(phi) * Math.cos(delta))) * 12.0 / pi;

        // 15 degrees of longitude equal one hour, e.g. 13.45 gives about 0.897 hours.
        double laengeStd = valueLong / 15.0;
        double untergang = zeitdifferenz + 12.0 - dRA - laengeStd;
        double aufgang = 12.0 - zeitdifferenz - dRA - laengeStd + aDecimalHours;

        // A single shift suffices because the value stays within one day of [0, 24).
        if (aufgang < 0.0) {
            aufgang += 24.0;
        } else if (aufgang >= 24.0) {
            aufgang -= 24.0;
        }

        untergang = untergang + aDecimalHours;
        if (untergang < 0.0) {
            untergang += 24.0;
        } else if (untergang >= 24.0) {
            untergang -= 24.0;
        }

        int h = (int) aufgang;
        // Adding 0.5 rounds to the nearest minute; 6.995 h gives 60.2, so min 60 carries into the
        // hour and prints " 7:00".
        int min = (int) ((aufgang - h) * 60.0 + 0.5);

        if (min >= 60) {
            min = min - 60;
            h++;
        } else if (min < 0) {
            min = min + 60;
            h--;
            if (h < 0) {
                h = h + 24;
            }
        }

        String Smin = "" + min;

        if (Smin.length() == 1) {
            Smin = "0" + Smin;
        }

        String Sstd = "" + h;

        // Hours are padded with a space and minutes with a zero, e.g. " 7:05".
        if (Sstd.length() == 1) {
            Sstd = " " + Sstd;
        }

        this.aSunrise = Sstd + ":" + Smin;

        h = (int) untergang;
        min = (int) ((untergang - h) * 60.0 + 0.5);

        if (min >= 60) {
            min = min - 60;
            h++;
        } else if (min < 0) {
            min = min + 60;
            h--;
            if (h < 0) {
                h = h + 24;
            }
        }

        Smin = "" + min;
        if (Smin.length() == 1) {
            Smin = "0" + Smin;
        }

        Sstd = "" + h;

        if (Sstd.length() == 1) {
            Sstd = " " + Sstd;
        }

        this.aSunset = Sstd + ":" + Smin;
    }

}
