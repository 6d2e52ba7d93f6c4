/*
 * Builds new greenDAO entity objects for events, event dates, term plans, lessons, lesson
 * activities, warm-up activities, coaches, students and venues. Each static factory creates the
 * object, fills its fields with the given values and fixed defaults, and returns it. The event,
 * term plan and warm-up activity factories keep a UUID passed in by the caller and generate a
 * random one otherwise. No state is shared between the methods.
 */
package com.utils;

import com.greendao.dbmodel.Coach;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.Student;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.Venue;
import com.greendao.dbmodel.WarmUpActivity;

import java.util.Date;
import java.util.UUID;

public class ModelCreation {

    /*-----------------------
     * Event Model
     *-----------------------*/
    public static Event createNewEvent(String myUUID, String name, TermPlan termPlan){
        Event event = new Event();

        // A null or empty UUID both get a new random one from UUID.randomUUID; any other string is
        // stored as given, with no check on its format.
        if (myUUID != null && !myUUID.isEmpty()) {
            event.setUUID(myUUID);
        } else {
            event.setUUID(UUID.randomUUID().toString());
        }
        event.setName(name);
        // Location and note start as empty strings rather than null.
        event.setLocation("");
        event.setNote("");
        // Only the plan's id is copied, so the event refers to its plan by key; termPlan must not
        // be null.
        event.setTermPlanID(termPlan.getId());

        return event;
    }

    /*-----------------------
     * Event Date Model
     *-----------------------*/
    public static EventDate createNewEventDate(Date startTime, Date endTime){
        EventDate eventDate = new EventDate();

        // Both times are stored as given; nothing checks that either is non-null or that the end
        // comes after the start.
        eventDate.setStartTime(startTime);
        eventDate.setEndTime(endTime);

        return eventDate;
    }

    /*-----------------------
     * Term Plan Model
     *-----------------------*/
    public static TermPlan createNewTermPlan(Integer applicationID, String termPlanID, String myUUID, String name, String color,
                                             int timeLength, boolean isDraft, String overView) {

        TermPlan termPlan = new TermPlan();

        // termPlanID is set only when it is non-empty; otherwise the field keeps whatever the
        // entity's constructor leaves, unlike the UUID, which always gets a value.
        if (termPlanID != null && !termPlanID.isEmpty()) {
            termPlan.setTermPlanID(termPlanID);
        }
        if (myUUID != null && !myUUID.isEmpty()) {
            termPlan.setUUID(myUUID);
        } else {
            termPlan.setUUID(UUID.randomUUID().toString());
        }

        termPlan.setColor(color);
        termPlan.setApplicationId(applicationID);
        // New term plans are never default or favorite here; isDraft is the only flag that comes
        // from the caller.
        termPlan.setIsDefault(false);
        termPlan.setIsDraft(isDraft);
        termPlan.setName(name);
        termPlan.setOverview(overView);
        termPlan.setTimeLength(timeLength);
        termPlan.setIsFavorite(false);

        return termPlan;
    }

    /*-----------------------
     * Lesson Model
     *-----------------------*/
    public static Lesson createNewLesson(String name){
        Lesson lesson = new Lesson();

        lesson.setName(name);
        // The play index starts at -1 rather than 0.
        lesson.setPlayIndex(-1);

        return lesson;
    }

    /*-----------------------
     * Lesson Activity Model
     *-----------------------*/

    public static LessonActivity createNewLessonActivity(int order, WarmUpActivity activity) {
        LessonActivity lessonActivity = new LessonActivity();

        lessonActivity.setOrder(order);
        // Links by the warm-up activity's database id, so activity must not be null; order is
        // stored with no range check.
        lessonActivity.setWarmUpActivityID(activity.getId());

        return lessonActivity;
    }


    /*-----------------------
     * WarmUpActivity Model
     *-----------------------*/
    public static WarmUpActivity createNewWarmUpActivity(Integer applicationID, String myUUID, String name, boolean isDraft) {

        WarmUpActivity warmUpActivity = new WarmUpActivity();

        if (myUUID != null && !myUUID.isEmpty()) {
            warmUpActivity.setUUID(myUUID);
        } else {
            warmUpActivity.setUUID(UUID.randomUUID().toString());
        }
        warmUpActivity.setApplicationId(applicationID);
        warmUpActivity.setName(name);
        // Every free-text field starts as an empty string rather than null.
        warmUpActivity.setEquipment("");
        warmUpActivity.setIsDraft(isDraft);
        warmUpActivity.setActivityDescription("");
        warmUpActivity.setTeachingPoints("");
        warmUpActivity.setFocusQuestions("");
        warmUpActivity.setVariations("");
        warmUpActivity.setIsDefault(false);
        warmUpActivity.setActivityType("");

        warmUpActivity.setIsFavorite(false);

        return warmUpActivity;
    }

    /*-----------------------
     * Coach Model
     *-----------------------*/
    public static Coach createNewCoach(String firstName) {
        Coach coach = new Coach();

        // Coaches and students always get a random UUID; unlike the event, term plan and warm-up
        // factories, these take no UUID from the caller.
        coach.setUUID(UUID.randomUUID().toString());
        coach.setFirstName(firstName);

        return coach;
    }

    /*-----------------------
     * Student Model
     *-----------------------*/
    public static Student createNewStudent(String firstName, String lastName) {
        Student student = new Student();

        student.setUUID(UUID.randomUUID().toString());
        student.setFirstName(firstName);
        student.setLastName(lastName);

        return student;
    }

    /*---------------
     * Venue Model
     *--------------*/
    public static Venue createNewVenue(String name){
        Venue venue= new Venue();


        // Venues get only a name; no UUID is set here.
        venue.setName(name);

        return venue;
    }
}
