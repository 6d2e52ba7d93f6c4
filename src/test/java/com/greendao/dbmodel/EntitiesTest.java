/*
 * Exercises the greenDAO entity helpers against a Robolectric-hosted database. It covers save,
 * find, update and delete for coaches, students and venues, and weekly event dates through edits,
 * shifts, assignments and deletion. It also checks id-based equality and lesson-activity filtering
 * and replacement. at builds exact 2026 local times, so expected dates are whole weeks apart.
 */
package com.greendao.dbmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.utils.Converter;
import com.utils.ModelCreation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    /**
     * clear() zeroes seconds and milliseconds so the Dates compare equal. Months are zero-based
     * Calendar constants, so at(MARCH, 3, 16) is 3 March 2026 at 16:00.
     */
    private static Date at(int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2026, month, day, hour, 0);
        return calendar.getTime();
    }

    @Test
    public void coachesStudentsAndVenuesAreSavedFoundUpdatedAndDeleted() {
        Coach coach = ModelCreation.createNewCoach("Bea");
        coach.setSurname("Nash");
        coach.save();
        coach.setEmail("bea@example.com");
        coach.update();
        assertEquals("bea@example.com", Coach.findByID(coach.getId()).getEmail());
        // toString joins first name and surname with a space.
        assertEquals("Bea Nash", Coach.findByUUID(coach.getUUID()).toString());
        coach.delete();
        assertTrue(Coach.getAll().isEmpty());
        // A null id yields null rather than an exception.
        assertNull(Coach.findByID((Long) null));

        Student student = Student.insertStudent("Sam", "Lee");
        student.updateStudent("Sam", "Lee", "Red", "Pat", "Lee", "pat@example.com", "0400 000 000");
        assertEquals("Red", Student.findByUUID(student.getUUID()).getStage());
        student.delete();
        assertNull(Student.findByID(student.getId()));

        Venue venue = Venue.insert("Riverside");
        venue.updateVenue("Riverside Courts", "Riverside", "12 Court St");
        // toString orders the address, then the name, then the suburb.
        assertEquals("12 Court St, Riverside Courts, Riverside", Venue.findByID(venue.getId()).toString());
        venue.delete();
        assertTrue(Venue.getAll().isEmpty());
    }

    @Test
    public void eventsKeepWeeklyDatesThroughEditsMovesAssignmentsAndDelete() {
        // Parsing content for index 0 creates the term plan RTP1 used below.
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        TermPlan red = TermPlan.findByTermPlanID("RTP1");
        // Gives four weekly dates, on 3, 10, 17 and 24 March, so index 3 starts on 24 March at
        // 16:00.
        Event event = Event.insert(null, "Squad", red, at(Calendar.MARCH, 3, 16), at(Calendar.MARCH, 3, 17));
        assertEquals(4, event.getEventDates().size());
        assertEquals(at(Calendar.MARCH, 24, 16), event.getEventDates().get(3).getStartTime());

        TermPlan blank = TermPlan.insert(null, "Six weeks", "red", 60, false, org.robolectric.RuntimeEnvironment.getApplication());
        blank.fillInLessons(6);
        // Editing to the six-lesson plan with a count of 6 rebuilds the dates from 4 March at
        // 9:00. Index 5 is then five weeks later, on 8 April.
        event.edit("Squad B", "Riverside", blank.getId(), at(Calendar.MARCH, 4, 9), at(Calendar.MARCH, 4, 10), 6);
        Event edited = Event.findByID(event.getId());
        List<EventDate> dates = edited.getEventDates();
        assertEquals(6, dates.size());
        assertEquals(at(Calendar.APRIL, 8, 9), dates.get(5).getStartTime());

        // Moves index 4 from 1 April 9:00 to 3 April 18:00, a gap of 2 days and 9 hours. With
        // true, index 5 moves by the same gap, so its end goes from 8 April 10:00 to 10 April
        // 19:00. Index 3, which is earlier, stays on 25 March.
        Event.shiftCurrentEventDate(dates.get(4), at(Calendar.APRIL, 3, 18), true);
        dates = Event.findByID(event.getId()).getEventDates();
        assertEquals(at(Calendar.APRIL, 3, 18), dates.get(4).getStartTime());
        assertEquals(at(Calendar.APRIL, 10, 19), dates.get(5).getEndTime());
        assertEquals(at(Calendar.MARCH, 25, 9), dates.get(3).getStartTime());

        Student student = Student.insertStudent("Sam", "Lee");
        Coach coach = Coach.insert("Bea");
        // Assigns the coach and the student to the event's dates; index 2 is checked for both.
        edited.updateEvent(Collections.singletonList(student), coach);
        assertEquals(coach.getId(), EventDate.findByID(dates.get(2).getId()).getCoach().getId());
        assertEquals(1, EventDateStudents.getAssociateStudents(dates.get(2).getId()).size());

        blank.fillInLessons(2);
        // A count of 8 rebuilds from 4 March again, so index 7 falls seven weeks later, on 22
        // April.
        edited.edit("Squad B", "Riverside", blank.getId(), at(Calendar.MARCH, 4, 9), at(Calendar.MARCH, 4, 10), 8);
        assertEquals(at(Calendar.APRIL, 22, 9), Event.findByID(event.getId()).getEventDates().get(7).getStartTime());

        // Deleting the event also removes every event date and student link.
        Event.findByID(event.getId()).deleteEvent();
        assertNull(Event.findByID(event.getId()));
        assertTrue(EventDate.getAll().isEmpty());
        assertTrue(EventDateStudents.getAll().isEmpty());
    }

    @Test
    public void rowsNotYetInsertedAreUnequalAndSavedOnesHashById() {
        Student student = Student.insertStudent("Sam", "Lee");
        // A row without an id never equals one that has an id.
        assertFalse(student.equals(new Student()));
        assertFalse(new Venue(1L).equals(new Venue()));
        assertFalse(new EventDateStudents(1L).equals(new EventDateStudents()));
        assertFalse(new LessonActivity(1L).equals(new LessonActivity()));

        // Two objects with the same id collapse to one set entry, so equals and hashCode both
        // follow the id.
        assertEquals(1, new HashSet<>(Arrays.asList(student, Student.findByID(student.getId()))).size());
        assertEquals(1, new HashSet<>(Arrays.asList(new Venue(4L), new Venue(4L))).size());
        assertEquals(1, new HashSet<>(Arrays.asList(new EventDateStudents(4L), new EventDateStudents(4L))).size());

        Coach bea = Coach.insert("Bea");
        Coach cal = Coach.insert("Cal");
        // getCoach follows each change of coach id rather than keeping the first coach it found.
        student.setCoachID(bea.getId());
        assertEquals("Bea", student.getCoach().getFirstName());
        student.setCoachID(cal.getId());
        assertEquals("Cal", student.getCoach().getFirstName());
    }

    @Test
    public void activitiesWithoutSecondarySkillOrTacticAreFilteredAndLessonsReplaceOnce() {
        WarmUpActivity drill = WarmUpActivity.insert(null, "Drill", false, org.robolectric.RuntimeEnvironment.getApplication());
        drill.setColor("red");
        drill.setPrimarySkill("Serving");
        drill.setPrimaryTactics("Consistency");
        // The drill has no secondary skill, so filtering on "Volley" leaves its colour's list
        // empty. Filtering on the tactic "Attack" likewise leaves it empty.
        Map<String, List<WarmUpActivity>> red = WarmUpActivity.splitActivities(Arrays.asList(drill), "Volley", "").get(0);
        assertTrue(red.get("red").isEmpty());
        assertTrue(WarmUpActivity.splitActivities(Arrays.asList(drill), "", "Attack").get(0).get("red").isEmpty());

        TermPlan plan = TermPlan.insert(null, "One", "red", 60, false, org.robolectric.RuntimeEnvironment.getApplication());
        plan.fillInLessons(1);
        Lesson lesson = TermPlan.findByID(plan.getId()).getLessons().get(0);
        lesson.createLessonActivities(Arrays.asList(drill));
        // Updating position 0 twice replaces the entry, leaving one lesson activity rather than
        // adding more.
        lesson.updateOneActivity(drill, 0);
        lesson.updateOneActivity(drill, 0);
        assertEquals(1, Lesson.findByID(lesson.getId()).getOrderedLessonActivities().size());

        // Once the linked activity is deleted, toString prints the order followed by an empty
        // name.
        LessonActivity orphan = LessonActivity.insert(1, drill);
        drill.delete();
        assertEquals("Order 1 - ", orphan.toString());
    }
}
