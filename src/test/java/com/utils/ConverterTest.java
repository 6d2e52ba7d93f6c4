/*
 * Checks the seeding of activities and term plans for apps 0 and 1. It covers counts, plan
 * colours, lessons, row order, the play index, a repeated seed, a missing plist and the renaming
 * of stored tactic names. Activities are seeded before plans in each test, so lesson rows can
 * reach their activities.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    @Test
    public void seedsActivitiesAndTermPlansOfBothApps() {
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        Converter.parseActivities(1);
        Converter.parseTermPlans(1);

        // App 0 seeds 12 activities and app 1 seeds 7.
        assertEquals(12, WarmUpActivity.getAllActivities(0).size());
        assertEquals(7, WarmUpActivity.getAllActivities(1).size());
        TermPlan red = TermPlan.findByTermPlanID("RTP1");
        assertEquals("red", red.getColor());
        assertTrue(red.getIsDefault());
        List<Lesson> lessons = red.getLessons();
        assertEquals("Lesson 1", lessons.get(0).getName());
        assertEquals(4, lessons.size());
        List<LessonActivity> first = lessons.get(0).getOrderedLessonActivities();
        // Rows are ordered from 0: the second row of lesson 1 has order 1 and holds Serve Targets.
        assertEquals(1, first.get(1).getOrder().intValue());
        assertEquals("Serve Targets", first.get(1).getWarmUpActivity().getName());
        // The "Play" row after two activities marks the play at 3.
        assertEquals(3, lessons.get(0).getPlayIndex().intValue());
        // Plan CS8 stores the literal colour NO_COLOR, not null.
        assertEquals("NO_COLOR", TermPlan.findByTermPlanID("CS8").getColor());
        // Exactly two of app 1's activities have the playbased type.
        assertEquals(2, WarmUpActivity.filterByActivityType(WarmUpActivity.getAllActivities(1), "playbased").size());
    }

    @Test
    public void seedingAgainAddsNoDuplicatePlans() {
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        // Seeding plans a second time still leaves 4 plans, not 8, so plans already stored aren't
        // added again.
        Converter.parseTermPlans(0);

        assertEquals(4, TermPlan.getAll().size());
    }

    @Test
    public void aMissingPlistGivesNull() {
        // A missing plist gives null both with and without a context, instead of throwing.
        assertNull(PlistUtils.loadArrayFromPlist("missing.plist"));
        assertNull(PlistUtils.loadArrayFromPlist(org.robolectric.RuntimeEnvironment.getApplication(), "missing.plist"));
    }

    @Test
    public void tacticsRenameIsStored() {
        Converter.parseActivities(0);
        WarmUpActivity activity = WarmUpActivity.getAllActivities(0).get(0);
        // Stores the old tactic names that the rename below replaces.
        activity.setPrimaryTactics("Net play");
        activity.setSecondaryTactics("Winning plays");
        activity.update();

        // Net play becomes Transition and net play, and Winning plays becomes Patterns of play.
        WarmUpActivity.updateTacticsSkills();

        // Reads the activity again by ID, so the stored values are checked rather than the object
        // in memory.
        WarmUpActivity stored = WarmUpActivity.findByID(activity.getId());
        assertEquals("Transition and net play", stored.getPrimaryTactics());
        assertEquals("Patterns of play", stored.getSecondaryTactics());
    }
}
