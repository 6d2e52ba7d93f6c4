/*
 * Mutable data holder for one scheduled event: its text, dates and times, attendees, colour, list
 * of EventDate rows and the ids that link it to a term plan, an event date and a coach. Each field
 * is private and reached only through its getter and setter, which store and return the value as
 * given without checks or copies.
 */
package com.ralrazo;

import android.graphics.Color;

import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.Student;

import java.util.Date;
import java.util.List;

public class FFEvent {

    private String titleEvent;
    private String location;
    private Date firstSessionDateDay;
    private Date dateDay;
    private Date dateTimeBegin;
    private Date dateTimeEnd;
    /**
     * The lists are kept by reference, so changes a caller makes to a list after setting it show
     * through the getter.
     */
    private List<Student> students;
    private Color color;
    private List<EventDate> eventDates;
    /**
     * Primitive ids read 0 until their setters are called.
     */
    private long termPlanID;
    private long eventDateID;
    /**
     * Stored boxed and null until setCoachID is called.
     */
    private Long coachID;

    public String getTitleEvent() {
        return titleEvent;
    }

    public void setTitleEvent(String titleEvent) {
        this.titleEvent = titleEvent;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getFirstSessionDateDay() {
        return firstSessionDateDay;
    }

    public void setFirstSessionDateDay(Date firstSessionDateDay) {
        this.firstSessionDateDay = firstSessionDateDay;
    }

    public Date getDateDay() {
        return dateDay;
    }

    public void setDateDay(Date dateDay) {
        this.dateDay = dateDay;
    }

    public Date getDateTimeBegin() {
        return dateTimeBegin;
    }

    public void setDateTimeBegin(Date dateTimeBegin) {
        this.dateTimeBegin = dateTimeBegin;
    }

    public Date getDateTimeEnd() {
        return dateTimeEnd;
    }

    public void setDateTimeEnd(Date dateTimeEnd) {
        this.dateTimeEnd = dateTimeEnd;
    }

    public List<Student> getStudents() {
        return students;
    }

    public void setStudents(List<Student> students) {
        this.students = students;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public long getTermPlanID() {
        return termPlanID;
    }

    public void setTermPlanID(long termPlanID) {
        this.termPlanID = termPlanID;
    }

    public long getEventDateID() {
        return eventDateID;
    }

    public void setEventDateID(long eventDateID) {
        this.eventDateID = eventDateID;
    }

    public List<EventDate> getEventDates() {
        return eventDates;
    }

    public void setEventDates(List<EventDate> eventDates) {
        this.eventDates = eventDates;
    }

    /**
     * Unboxes the field, so calling this before setCoachID throws NullPointerException.
     */
    public long getCoachID() {
        return coachID;
    }

    public void setCoachID(long coachID) {
        this.coachID = coachID;
    }
}
