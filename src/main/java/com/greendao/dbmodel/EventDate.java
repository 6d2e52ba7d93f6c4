/*
 * Represents one scheduled session of an event, with its start and end times and an optional
 * coach. Static helpers query, insert and delete these rows through the shared DAO session.
 * Listings come from getAll in start-time order and are then filtered, grouped by calendar day or
 * matched against lessons. The related event and coach are looked up lazily and cached on the
 * instance. Student assignments live in separate link rows, which updateEventDate and
 * deleteEventDate remove before changing or deleting the date.
 */
package com.greendao.dbmodel;

import android.util.Log;

import com.utils.BeanComparator;
import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.query.QueryBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDate {

	public static String TAG = EventDate.class.getSimpleName();
	public final static String SEARCH_ALL = "All";
	private Long id;
	private Date startTime;
	private Date endTime;
	private Long eventID;
	private Long coachID;

	// KEEP FIELDS - put your custom fields here
	private Event _event;
	private Coach _coach;

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so the list must start on Sunday to match
	 * Calendar's numbering.
	 */
	public static final List<String> WeekDays = Arrays.asList("Sunday",
			"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday");

	// KEEP FIELDS END

	public EventDate() {
	}

	public EventDate(Long id) {
		this.id = id;
	}

	public EventDate(Long id, Date startTime, Date endTime, Long eventID,
			Long coachID) {
		this.id = id;
		this.startTime = startTime;
		this.endTime = endTime;
		this.eventID = eventID;
		this.coachID = coachID;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Long getEventID() {
		return eventID;
	}

	public void setEventID(Long eventID) {
		this.eventID = eventID;
	}

	public Long getCoachID() {
		return coachID;
	}

	public void setCoachID(Long coachID) {
		this.coachID = coachID;
	}

	// KEEP METHODS - put your custom methods here

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EventDate))
			return false;
		// Equality is by id alone, so an unsaved date with a null id equals only itself; getLesson
		// relies on this through indexOf.
		return o == this || getId() != null && getId().equals(((EventDate) o).getId());
	}

	public Event getEvent() {
		// Loaded once and cached; setting a new eventID afterwards does not reload the event.
		if (_event == null)
			_event = Event.findByID(eventID);
		return _event;
	}

	public static List<EventDate> getAll() {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = daoSession.getEventDateDao();
		QueryBuilder<EventDate> qb = eventDateDao.queryBuilder();
		// Ascending start time; findBy and getMapEventDates start from this order.
		return qb.orderAsc(EventDateDao.Properties.StartTime).list();
	}

	public static EventDate findByID(long id) {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = daoSession.getEventDateDao();
		QueryBuilder<EventDate> qb = eventDateDao.queryBuilder();
		// unique() gives null when no row has this id.
		return qb.where(EventDateDao.Properties.Id.eq(id)).unique();
	}

	public void update() {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = daoSession.getEventDateDao();
		eventDateDao.update(this);
	}

	/**
	 * Drops the time of day by formatting to yyyy-MM-dd and parsing back, which gives midnight of
	 * the same day in the default time zone; a 14:30 start maps to 00:00 that day. Returns null if
	 * parsing fails.
	 */
	public static Date dateWithoutTime(Date dateWithTime) {
		Date date = null;
		try {
			date = dateWithoutTimeFormat.parse(dateWithoutTimeFormat
					.format(dateWithTime));
		} catch (ParseException e1) {
			Log.e(TAG, "dateWithoutTime parsing error");
		}
		return date;
	}

	private static final SimpleDateFormat dateWithoutTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * Calendar numbers days from 1 for Sunday to 7 for Saturday, so a Monday start gives 2, index
	 * 1, "Monday". Needs a non-null start time.
	 */
	public String getWeekDay() {
		Calendar c = Calendar.getInstance();
		c.setTime(getStartTime());
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		Log.d("Jordan", "start time: " + getStartTime() + " " + dayOfWeek);
		return WeekDays.get(dayOfWeek - 1);
	}

	/**
	 * Returns the 1-based day of the year of the start time, so the first of January gives 1.
	 */
	public int getDateOfYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(getStartTime());
		int dayOfWeek = c.get(Calendar.DAY_OF_YEAR);
		Log.d("Morgan", "Date of Year " + dayOfWeek);
		return dayOfWeek;
	}

	/**
	 * Every argument must be non-null. A color or weekday equal to SEARCH_ALL skips that filter,
	 * and an empty search skips the name filter. All matches ignore case; the name test is a
	 * substring match after upper-casing both sides.
	 */
	public static List<EventDate> findBy(String courseColor, String weekday,
			String search) {
		List<EventDate> rv = getAll();
		if (!courseColor.equals(SEARCH_ALL))
			rv = ZCollections.filter(rv,
					(t) -> t.getEvent().getTermPlan().getColorStringValue()
							.equalsIgnoreCase(courseColor));
		if (!weekday.equals(SEARCH_ALL))
			rv = ZCollections.filter(rv,
					(t) -> t.getWeekDay().equalsIgnoreCase(weekday));

		if (!search.isEmpty())
			rv = ZCollections
					.filter(rv,
							(t) -> t.getEvent().getName().toUpperCase()
									.contains(search.toUpperCase()));
		// Sorts only when the list is non-empty, because the comparator is built from the first
		// element.
		if (rv.size() > 0)
			Collections.sort(rv,
					new BeanComparator<EventDate>(rv.get(0), "startTime"));
		return rv;
	}

	/**
	 * Groups all dates by their start day, keyed by the midnight value from dateWithoutTime, so
	 * two sessions on the same day share one list.
	 */
	public static Map<Date, List<EventDate>> getMapEventDates() {
		List<EventDate> allEventDates = getAll();
		Map<Date, List<EventDate>> m = new HashMap<>();
		for (EventDate e : allEventDates) {
			Date date = dateWithoutTime(e.getStartTime());
			if (m.containsKey(date))
				m.get(date).add(e);
			else
				m.put(date,
						new ArrayList<EventDate>(Arrays.asList(new EventDate[] { e })));
		}

		// Each list is non-empty, since a key is only added together with its first date, so
		// get(0) is available for the comparator.
		for (Date d : m.keySet()) {
			List<EventDate> eventdates = m.get(d);
			Collections.sort(
					eventdates,
					new BeanComparator<EventDate>(eventdates.get(0),
							"startTime"));
			m.put(d, eventdates);
		}
		return m;
	}

	/**
	 * The row id returned by insertOrReplace is stored back, so the returned object can be used
	 * for later updates.
	 */
	public static EventDate insert(Date start, Date end) {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = daoSession.getEventDateDao();
		EventDate eventDate = ModelCreation.createNewEventDate(start, end);
		eventDate.setId(eventDateDao.insertOrReplace(eventDate));
		return eventDate;
	}

	public static long insert(EventDate eventDate) {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = daoSession.getEventDateDao();
		return eventDateDao.insertOrReplace(eventDate);
	}

	/**
	 * Replaces rather than merges: all existing student links are deleted, then one link is
	 * inserted per student. A null coach leaves the stored coachID unchanged. Needs a saved date,
	 * since getId() is unboxed to a long.
	 */
	public void updateEventDate(List<Student> students, Coach coach) {
		EventDateStudents.deleteByEventDateID(getId());
		if (students.size() > 0)
			for (Student s : students)
				EventDateStudents.insert(getId(), s.getId());
		if (coach != null) {
			setCoachID(coach.getId());
			update();
		}
	}

	public static List<EventDate> eventDatesWithinDateRange(Date start, Date end) {
		DaoSession session = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = session.getEventDateDao();
		QueryBuilder<EventDate> qb = eventDateDao.queryBuilder();
		// Only dates lying fully inside the range match: the start is on or after start and the
		// end is on or before end, with both bounds inclusive. No order is applied.
		List<EventDate> eventDates = qb.where(EventDateDao.Properties.StartTime.ge(start),
				EventDateDao.Properties.EndTime.le(end)).list();
		return eventDates;
	}

	// KEEP METHODS END

	public Coach getCoach() {
		// A null coachID returns null without a lookup; a coach that is found is cached.
		if (_coach == null && coachID != null)
			_coach = Coach.findByID(coachID);
		return _coach;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * Pairs dates and lessons by position. The event's third date (index 2) gets the term plan's
	 * third lesson. If the plan has only two lessons, or this date is not in the event's list, the
	 * result is null.
	 */
	public Lesson getLesson() {
		Event event = getEvent();
		int position = event.getEventDates().indexOf(this);
		TermPlan termplan = event.getTermPlan();
		return position >= 0 && position < termplan.getLessons().size() ? termplan
				.getLessons().get(position) : null;
	}

	public void delete() {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateDao eventDateDao = daoSession.getEventDateDao();
		eventDateDao.delete(this);
	}

	/**
	 * Link rows are removed first, so none are left pointing at a deleted date.
	 */
	public void deleteEventDate() {
		EventDateStudents.deleteByEventDateID(getId());
		delete();
	}
}
