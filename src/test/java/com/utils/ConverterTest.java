package com.utils;

import static org.junit.Assert.assertEquals;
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

        assertEquals(12, WarmUpActivity.getAllActivities(0).size());
        assertEquals(7, WarmUpActivity.getAllActivities(1).size());
        TermPlan red = TermPlan.findByTermPlanID("RTP1");
        assertEquals("red", red.getColor());
        List<Lesson> lessons = red.getLessons();
        assertEquals(4, lessons.size());
        List<LessonActivity> first = lessons.get(0).getOrderedLessonActivities();
        assertEquals(2, first.size());
        assertEquals(0, first.get(0).getOrder().intValue());
        assertEquals(1, first.get(1).getOrder().intValue());
        assertEquals("Serve Targets", first.get(1).getWarmUpActivity().getName());
        assertEquals(3, lessons.get(0).getPlayIndex().intValue());
        assertTrue(TermPlan.findByTermPlanID("CS8").getIsDefault());
    }
}
