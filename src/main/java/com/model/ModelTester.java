/*
 * Runs manual checks that call model and database code against whatever data is already on the
 * device and write what they see to the log. Nothing compares results against expected values.
 * Each method stands alone. Several read fixed positions such as the first three term plans, the
 * second lesson or activity 1005, and they throw if the data is smaller. Several call insert
 * methods whose records are not removed afterwards.
 */
package com.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.greendao.dbmodel.DaoSession;
import com.greendao.dbmodel.Event;
import com.greendao.dbmodel.EventDate;
import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.TermPlanDao;
import com.greendao.dbmodel.WarmUpActivity;
import com.greendao.dbmodel.WarmUpActivityDao;
import com.utils.UtilSQLHelper;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModelTester {
	private static String TAG = "ModelTester";
	/**
	 * Used by testPDFRendering. testAutoSelectLogic and testDefaultValues take their own context
	 * parameter instead.
	 */
	private Context context;
	
	public ModelTester(Context context) {
		this.context = context;
	}
	
	
	public void testAutoSelectLogic(Context context) {
		// A static setting that is changed before selection and not restored afterwards.
		AutoSelectLogic.setIsShuffling(false);
		
		// Create a TermPlan
		String testId = "Very Unique";
		String testName = "Tiger catches children";
		String testColor = "orange";
		int numberOfWarmUps = 30;
		boolean isAppending = true;
		TermPlan testTermPlan = TermPlan.insert(testId, testName, testColor, numberOfWarmUps, isAppending, context);
		
		// Try finding the appropriate template for said testTermPlan
		List<TermPlan> results = TermPlan.filterByIsDefault(TermPlan.getByColor(testColor), true);
		if (results.size() > 0 ) {
			TermPlan template = results.get(0);
			int numberOfLesson = 10;
			
			// Fills in 10 lessons before copying from the template. The lessons at index 8 and 9
			// read below need at least ten to exist.
			testTermPlan.fillInLessons(numberOfLesson);
			testTermPlan = testTermPlan.createLessonsFromTemplate(template);
			
			// Test Case 1: Select Warmups for the 9th lesson
			Lesson testLesson = testTermPlan.getLessons().get(8);
			List<WarmUpActivity> warmUpActivities = WarmUpActivity.filterByDraft(WarmUpActivity.getAllNotDraft(), false);
			String chosenSkill = "Overarm throw";
			String chosenTactic = "Consistency";
			List<WarmUpActivity> warmUpResults = AutoSelectLogic.autoSelectActivities(warmUpActivities, testTermPlan, testLesson, chosenSkill, chosenTactic, isAppending);
			testLesson.createLessonActivities(warmUpResults);
			
			// Test Case 2: Select Warmups for 10th lesson
			testTermPlan = TermPlan.findByID(testTermPlan.getId());
			testLesson = testTermPlan.getLessons().get(9);
			// The result is discarded, so no lesson activities are created for the tenth lesson.
			AutoSelectLogic.autoSelectActivities(warmUpActivities, testTermPlan, testLesson, chosenSkill, chosenTactic, isAppending);
			
		}
		else {
			Log.i(TAG, "defaultTermPlans --> size: " + results.size());
		}
	}
	
	public void testPDFRendering() {
		// Test PDF Rendering
	   	WarmUpActivity testActivity = WarmUpActivity.findByActivityID(1005);
	   	PDFActivityRenderer testActivityRender = new PDFActivityRenderer(context, testActivity);
	   	testActivityRender.drawPDF();
	   	
	   	// Test TermPlan PDF Rendering
	   	TermPlan testTermPlan = TermPlan.getAll().get(0);
	   	PDFTermPlanRenderer testTermPlanRenderer = new PDFTermPlanRenderer(context, testTermPlan);
	   	testTermPlanRenderer.drawPDF();
	}
	
	public void printActivityImagePath() {
		List<WarmUpActivity> activities = WarmUpActivity.getAllNotDraft();
		if (activities.size() > 0) {
				for (WarmUpActivity w : activities){
					Log.i(TAG, w.getImagePath());
				}
		}
		else {
			Log.i(TAG, "No User activities");
		}
	}
	
	public void testRenameFile() {
		File file = new File(String.format("%s/%s",
				   Environment.getExternalStorageDirectory().getAbsolutePath(),"Wallpapers"));
		   // listFiles returns null when the folder does not exist, and indexing [0] then throws;
		   // an empty folder throws ArrayIndexOutOfBoundsException.
		   FileUtil.renameFile(file.listFiles()[0], "New Name", false);
	}
	
	public void testDefaultValues(Context context) {
		// Passes a null id, then logs the plan id and the values of a fresh, uninserted activity.
		TermPlan plan = TermPlan.insert(null, "TermPlan 1", "blue", 10, true, context);
		
		WarmUpActivity activity = new WarmUpActivity();
		
		Log.i(TAG, ""+plan.getTermPlanID());
		Log.i(TAG, ""+activity.getActivityID());
		Log.i(TAG, ""+activity.getIsFavorite());
	}
	
	public void testJSONFunc() {
		try {
			JSONObject objJSON = new JSONObject();
			// Puts an Integer, a Long and a Boolean so the logged JSON shows how each boxed type
			// is written.
			Integer intObj = new Integer(10);
			objJSON.put("Int Obj", intObj);
			
			Long longObj = new Long(10);
			objJSON.put("Long Obj", longObj);
			
			Boolean boolObj = new Boolean(true);
			objJSON.put("Boolean obj", boolObj);
			
			Log.i(TAG, objJSON.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void testGreendaoModel() {
		
		// Testing Event
		String UUID = "Event UUID for Testing";
		String name = "Event Name for Testing";
		TermPlan termPlan = TermPlan.getAll().get(0);
		Date startTime = Calendar.getInstance().getTime();
		Date endTime = startTime;
		Event testEvent = Event.insert(UUID, name, termPlan, startTime, endTime);
		// The first event date is read only when the insert produced at least one.
		if (testEvent.getEventDates().size() > 0 )
			Log.i(TAG, "Event --> UUID: " + testEvent.getUUID() + "\neventDates size -> " + testEvent.getEventDates().size() 
					+ "\neventDates found --> " + testEvent.getEventDates().get(0).getStartTime().toString());
		else
			Log.i(TAG, "Event --> missing eventDates");
		
		// Month/day/year with a 24-hour clock, parsed in the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		Date testDate1;
		Date testDate2;
		
		// Test getLesson from EventDate
		try {
			testDate1 = simpleDateFormat.parse("10/19/2015 16:00:00");
			testDate2 = simpleDateFormat.parse("10/19/2015 16:30:00");
			// get(3) needs at least four event dates. A ParseException is swallowed, which skips
			// this whole block.
			EventDate testEventDate = Event.insert("", "Alex", TermPlan.getAll().get(0), testDate1, testDate2).getEventDates().get(3);
			Lesson lesson = testEventDate.getLesson();
			Log.d("Alex", "lesson: " + lesson);
		} catch (ParseException e) {
			
		}
		
		// Testing useful methods in Lesson
		Lesson lesson = Lesson.getAll().get(1);
		Log.d("Alex", "lesson name: " + lesson.getName() + " " + TermPlan.findByID(lesson.getTermPlanID().longValue()).getName());
		Log.d("Alex", "lesson activities: " + lesson.getOrderedLessonActivities() + " " + lesson.getWarmUpActivities());
		
		// Testing useful methods in EventDate
		TermPlan termPlan2 = TermPlan.getAll().get(2);
		startTime = Calendar.getInstance().getTime();
		endTime = startTime;
		Event.insert(UUID, name, termPlan2, startTime, endTime);
		
		// Find event dates for all colours and for the colour of termPlan2
		List<EventDate> filteredDates = EventDate.findBy("All", "All", "");
		List<EventDate> filteredDates2 = EventDate.findBy(termPlan2.getColorStringValue(), "All", "");
		Log.d(TAG, "all event dates: " + filteredDates + " " + filteredDates2);
		
	}
	
	public void testShiftCurrentEventDate() {
		// Create a test event
		// Insert into database
		String uuid = "Event created to test shiftCurrentEventDate()";
		String name = "World War Z";
		TermPlan termPlan = TermPlan.getAll().get(1);
		// Only month, day, hour and minute are set, so the current year, seconds and milliseconds
		// carry over. Start 17:30 and end 18:15 make a 45-minute event on the same day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
		calendar.set(Calendar.DAY_OF_MONTH, 27);
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		calendar.set(Calendar.MINUTE, 30);
		Date eventStartDate = calendar.getTime();
		calendar.set(Calendar.HOUR_OF_DAY, 18);
		calendar.set(Calendar.MINUTE, 15);
		Date eventEndDate = calendar.getTime();
		// Create the event and insert into database
		Event event = Event.insert(uuid, name, termPlan, eventStartDate, eventEndDate);
		
		// The fifth event date in this event will be shifted
		EventDate eventDate = event.getEventDates().get(4);
		
		Log.i(TAG, "Before Shipping");
		Log.i(TAG, "" + eventDate.getStartTime());
		Log.i(TAG, "" + eventDate.getEndTime());

		// Date to shift the event date to
		calendar.set(Calendar.MONTH, Calendar.MARCH);
		calendar.set(Calendar.DAY_OF_MONTH, 6);
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		Date shiftTo = calendar.getTime();
		Event.shiftCurrentEventDate(eventDate, shiftTo, true);
		
		// Reload the event date to get the updated values
		eventDate = EventDate.findByID(eventDate.getId());
		
		Log.i(TAG, "After Shipping");
		for (EventDate date : eventDate.getEvent().getEventDates()) {
			Log.i(TAG, "" + date.getStartTime());
			Log.i(TAG, "" + date.getEndTime());
		}
		
	}
	
	public void testLessonActivityOrder() {
		// Walks plans, then their lessons, then their lesson activities through nested callbacks.
		// Each callback casts the Object it receives to the type of that level.
		ZCollections.forEach(TermPlan.getAll(), new ZCollections.ZActionInterface() {
			
			@Override
			public void doAction(Object o) {
				TermPlan t = (TermPlan)o;
				Log.i(TAG, "TermPlan name: " + t.getName());
				ZCollections.forEach(t.getLessons(), new ZCollections.ZActionInterface(){
					@Override
					public void doAction(Object o) {
						Lesson l = (Lesson)o;
						Log.i(TAG, "Lesson name: " + l.getName());
						ZCollections.forEach(l.getLessonActivities(), new ZCollections.ZActionInterface() {

							@Override
							public void doAction(Object o) {
								LessonActivity la = (LessonActivity)o;
								Log.i(TAG, "LessonActivity order: " + la.getOrder());
							}
						});
						
					}
				});
			}
		});
	}
	
	public void testInsertDataBaseInCardio(){
		// greenDAO combines the two where calls with AND, so only non-draft activities of
		// application id 1 are listed, ordered by name.
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		WarmUpActivityDao activityDao = daoSession.getWarmUpActivityDao();
		QueryBuilder<WarmUpActivity> queryBuilder = activityDao.queryBuilder();
		List<WarmUpActivity> testList = queryBuilder.
			where(WarmUpActivityDao.Properties.IsDraft.eq(false)).
			where(WarmUpActivityDao.Properties.ApplicationId.eq(1))
			.orderAsc(WarmUpActivityDao.Properties.Name).list();
		
		for (WarmUpActivity warmUpActivity : testList) {
			Log.i("Sam", " warmUpActivity name " + warmUpActivity.getName());
			Log.i("Sam", " warmUpActivity activtiyy Type " + warmUpActivity.getActivityType());
		}
		DaoSession daoSession1 = UtilSQLHelper.getDaoSession();
		TermPlanDao termPlanDao = daoSession1.getTermPlanDao();
		QueryBuilder<TermPlan> queryTermPlan = termPlanDao.queryBuilder();
		// Lists the term plans of application id 1 by name, without a draft filter.
		List<TermPlan> testTermPlan = queryTermPlan.
		where(TermPlanDao.Properties.ApplicationId.eq(1))
		.orderAsc(TermPlanDao.Properties.Name).list();
		for (TermPlan termPlan : testTermPlan) {
			Log.i("Sam", " termplan name " + termPlan.getName());
		}
	}
}
