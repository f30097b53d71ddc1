/*
 * Copies a Date and splits the time from it to a later date into whole days, leftover hours and
 * leftover minutes: 26 h 5 min gives 1, 2 and 5.
 */
package app.base;

import java.util.Date;

public class ElapsedDate extends Date {
    public ElapsedDate(Date date) {
        super(date.getTime());
    }

    public long hoursSince(Date date) {
        return ((date.getTime() - this.getTime()) / (1000 * 3600)) % 24;
    }

    public long minutesSince(Date date) {
        return ((date.getTime() - this.getTime()) / (1000 * 60)) % 60;
    }

    public long daysSince(Date date) {
        return (date.getTime() - this.getTime()) / (1000 * 86400);
    }
}
