/*
 * Maps one scheduled event to its database row through greenDAO. It carries lazily resolved links
 * to its coach, term plan and occurrence rows. Static helpers insert an event together with weekly
 * EventDate rows, report each creation to Flurry, and look events up by id, UUID or name. Instance
 * methods edit, re-time or shift those occurrence rows, and delete the event after its dates and
 * EventStudents links. Calls that go through myDao or getEventDates need a session attached by
 * __setDaoSession, or they throw DaoException.
 */
package com.greendao.dbmodel;

import com.flurry.android.FlurryAgent;
import com.utils.AppSwitchUtils;
import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;
import com.privotra.support.ZApplication;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Event {   
    public static String TAG= Event.class.getSimpleName();

	/**
	 * Stays null until the row is inserted, and equals and hashCode are keyed on it alone.
	 */
	private Long id;
    private String UUID;
    private String name;
    private String location;
    private String note;
    private Long coachID;
    private Long termPlanID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventDao myDao;

    /**
     * Filled on first call to getCoach and never cleared, so a later setCoachID does not change
     * what getCoach returns on this instance.
     */
    private Coach _coach;
    /**
     * Filled by getTermPlan and, like _coach, left untouched by setTermPlanID.
     */
    private TermPlan _termPlan;


   /**
    * Null means not loaded yet: getEventDates fills it from the database and resetEventDates sets
    * it back to null.
    */
   private List<EventDate> eventDates;

    /**
     * Only this constructor generates a random UUID and sets location and note to empty strings;
     * the other two keep whatever is passed, or leave them null.
     */
    public Event() {
    	UUID = java.util.UUID.randomUUID().toString();
    	location = "";
    	note = "";
    }

    public Event(Long id) {
        this.id = id;
    }

    public Event(Long id, String UUID, String name, String location, String note, Long coachID, Long termPlanID) {
        this.id = id;
        this.UUID = UUID;
        this.name = name;
        this.location = location;
        this.note = note;
        this.coachID = coachID;
        this.termPlanID = termPlanID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCoachID() {
        return coachID;
    }

    public void setCoachID(Long coachID) {
        this.coachID = coachID;
    }

    public Long getTermPlanID() {
        return termPlanID;
    }

    public void setTermPlanID(Long termPlanID) {
        this.termPlanID = termPlanID;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EventDate> getEventDates() {
        // The query runs outside the lock, so two threads may both query; the re-check inside the
        // synchronized block keeps only the first list stored.
        if (eventDates == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDateDao targetDao = daoSession.getEventDateDao();
            List<EventDate> eventDatesNew = targetDao._queryEvent_EventDates(id);
            synchronized (this) {
                if (eventDates == null) {
                    eventDates = eventDatesNew;
                }
            }
        }
        return eventDates;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEventDates() {
        eventDates = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

		/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    @Override
    public boolean equals(Object obj) {
    	if (!(obj instanceof Event)) return false;
        Event entity = (Event) obj;
        // Two unsaved events (null id) are equal only when they are the same instance.
        return entity == this || this.getId() != null && this.getId().equals(entity.getId());
    }

    @Override
    public int hashCode() {
        // Matches equals, so all unsaved events share hash 0.
        return id == null ? 0 : id.hashCode();
    }

    public static List<Event> getAll() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
        // Ordered by name ascending.
        return queryBuilder.orderAsc(EventDao.Properties.Name).list();
    }

    public static Event findByID(long id) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
        // unique() returns null when no row has this id.
        return queryBuilder.where(EventDao.Properties.Id.eq(id)).unique();
    }

    public static Event findByUUID(String UUID) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
        return queryBuilder.where(EventDao.Properties.UUID.eq(UUID)).unique();
    }

    public static List<Event> findByName(String name) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        QueryBuilder<Event> queryBuilder = eventDao.queryBuilder();
        // Returns every event with exactly this name, possibly an empty list.
        return queryBuilder.where(EventDao.Properties.Name.eq(name)).list();
    }

    /**
     * Creates one EventDate per lesson in the term plan, each a week after the previous. For
     * example, with 3 lessons and a Monday 9:00–10:00 slot, the rows land 0, 7 and 14 days later
     * at the same hours.
     */
    public static Event insert(String UUID, String name, TermPlan termPlan, Date startTime, Date endTime) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        EventDateDao eventDateDao = daoSession.getEventDateDao();
        Event event = ModelCreation.createNewEvent(UUID, name, termPlan);
        // The insert must come first because it gives the event the id that each EventDate points
        // to below.
        eventDao.insertOrReplace(event);
        for (int i = 0; i < termPlan.getLessons().size(); i++) {
       	 int dateComponents = i*7;
       	 EventDate eventDate = new EventDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);
            
            calendar.add(Calendar.DATE, dateComponents);
            eventDate.setStartTime(calendar.getTime());
            // The same Calendar is reused for the end time, so start and end always move by the
            // same number of days.
            calendar.setTime(endTime);
            
            calendar.add(Calendar.DATE, dateComponents);
            eventDate.setEndTime(calendar.getTime());
            eventDate.setEventID(event.getId());
            eventDateDao.insertOrReplace(eventDate);
        }
			// Passing -1 tells logCalendarCreate to report the lesson count as the number of
			// dates.
			logCalendarCreate(termPlan, -1);  	 
        // Re-reads the event so the returned instance comes from a query rather than the object
        // built here.
        return Event.findByID(event.getId());
    }

    /**
     * Same as the lesson-based insert, but creates numberRepeat weekly rows; zero or a negative
     * count creates none.
     */
    public static Event insert(String UUID, String name, final TermPlan termPlan, Date startTime, Date endTime, final int numberRepeat) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        EventDateDao eventDateDao = daoSession.getEventDateDao();
        Event event = ModelCreation.createNewEvent(UUID, name, termPlan);
        eventDao.insertOrReplace(event);
        for (int i = 0; i < numberRepeat; i++) {
            int dateComponents = i*7;
            EventDate eventDate = new EventDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startTime);

            calendar.add(Calendar.DATE, dateComponents);
            eventDate.setStartTime(calendar.getTime());
            calendar.setTime(endTime);

            calendar.add(Calendar.DATE, dateComponents);
            eventDate.setEndTime(calendar.getTime());
            eventDate.setEventID(event.getId());
            eventDateDao.insertOrReplace(eventDate);
        }
				logCalendarCreate(termPlan, numberRepeat);        
        return Event.findByID(event.getId());
    }

		/**
		 * The caller's EventDate objects are stored as given, keeping their own times; only their
		 * eventID is set to the new event.
		 */
		public static Event insert(String UUID, String name, final TermPlan termPlan, List<EventDate> eventDates) {
			DaoSession daoSession = UtilSQLHelper.getDaoSession();
			EventDao eventDao = daoSession.getEventDao();
			EventDateDao eventDateDao = daoSession.getEventDateDao();
			Event event = ModelCreation.createNewEvent(UUID, name, termPlan);
			eventDao.insertOrReplace(event);
			// Each supplied EventDate is changed in place before insert, so the caller's objects
			// end up pointing at this event.
			for (EventDate eventDate : eventDates) {
				eventDate.setEventID(event.getId());
				eventDateDao.insertOrReplace(eventDate);
			}
			logCalendarCreate(termPlan, -1);
			return Event.findByID(event.getId());
		}

    public static final String CALENDAR_CREATE_LOG = "Calendar_Create";
    public static void logCalendarCreate(final TermPlan termPlan, final int numberRepeat) {
      // Builds the Flurry parameter map as an anonymous HashMap subclass whose initializer fills
      // it.
      FlurryAgent.logEvent(CALENDAR_CREATE_LOG, new HashMap<String, String>() {{
        // The lesson count is used only when numberRepeat is -1 and the plan has a lesson list;
        // otherwise numberRepeat itself is logged, including -1 when the lessons are null.
        if (termPlan.getLessons() != null && numberRepeat == -1)
          put("NumberEventDate", String.valueOf(termPlan.getLessons().size()));
        else
          put("NumberEventDate", String.valueOf(numberRepeat));
        put("color", termPlan.getColorStringValue());
        put("TermPlanName", termPlan.getName());
        put("Target", AppSwitchUtils.getCurrentAppName(ZApplication.getAppContext()));
      }});
    }

    /**
     * Saves just the event row and returns its row id, creating no EventDate rows and logging
     * nothing.
     */
    public static long insert(Event event) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDao eventDao = daoSession.getEventDao();
        return eventDao.insertOrReplace(event);
    }

    /**
     * Deletes child rows before the event row: first each occurrence, then the student links, then
     * the event itself.
     */
    public void deleteEvent() {
        List<EventDate> eventDates = this.getEventDates();
        // remove EventDates rows
        ZCollections.forEach(eventDates, (v) -> {
            v.deleteEventDate();
        });

        // remove EventStudents rows
        EventStudents.removeByEventID(this.getId());

        this.delete();
    }

    public static void deleteByName(String eventName) {
        List<Event> events = findByName(eventName);
        // The size check only skips the empty case; every event with the name is fully deleted.
        if (events.size() > 0)
            ZCollections.forEach(events, (v) -> {
                v.deleteEvent();
            });
    }

    /**
     * Grows or shrinks the occurrence rows from the event's own count to newNumberOfWeeks, then
     * re-times the first newNumberOfWeeks rows in query order. Rows added here have no times until
     * the loop below sets them.
     */
    public void edit(String newTitle, String newLocation, long newTermPlanID, Date newDateTimeBegin, Date newDateTimeEnd, int newNumberOfWeeks) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventDateDao eventDateDao = daoSession.getEventDateDao();

        // Handle Term Plan
        int oldNumberOfWeeks = this.getEventDates().size();
        if (newNumberOfWeeks < oldNumberOfWeeks) {
            List<EventDate> tempEventDates = this.getEventDates();
            // Deletes the rows past the new count in list order; for example, going from 5 to 3
            // deletes indices 3 and 4.
            for (int i = newNumberOfWeeks; i < oldNumberOfWeeks; i++) {
                EventDate eventDate = tempEventDates.get(i);
                eventDate.delete();
            }

        } else if (newNumberOfWeeks > oldNumberOfWeeks) {
            for (int i = oldNumberOfWeeks; i < newNumberOfWeeks; i++) {
                EventDate eventDate = new EventDate();
                eventDate.setEventID(this.getId());
                // New rows get only the event id here; their times are set by the re-timing loop.
                eventDateDao.insertOrReplace(eventDate);
            }
        }

        // Handle date change
        this.setName(newTitle);
        this.setLocation(newLocation);
        this.setTermPlanID(newTermPlanID);
        // Persists name, location and term plan id, but the cached _termPlan keeps its earlier
        // value.
        this.update();
        Calendar calendar = Calendar.getInstance();
        // Dates are read through the entity returned by findByID, not this.getEventDates(). The
        // list must hold at least newNumberOfWeeks rows or get(i) throws
        // IndexOutOfBoundsException.
        List<EventDate> eventDates = Event.findByID(this.getId()).getEventDates();
        for (int i = 0; i < newNumberOfWeeks; i++) {
            EventDate eventDate = eventDates.get(i);
            // Week i starts 7*i days after newDateTimeBegin, with the end moved by the same
            // offset.
            int dateComponents = i*7;
            calendar.setTime(newDateTimeBegin);
            calendar.add(Calendar.DATE, dateComponents);
            eventDate.setStartTime(calendar.getTime());
            calendar.setTime(newDateTimeEnd);
            calendar.add(Calendar.DATE, dateComponents);
            eventDate.setEndTime(calendar.getTime());
            eventDate.update();
        }

    }

    /**
     * Truncates to midnight in the default time zone, so two times on the same calendar day give
     * equal results.
     */
    public static Calendar getDatePart(Date date){
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTime(date);                           // set cal to date
        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second
        return cal;                                  // return the date part
    }

    /**
     * Counts calendar days by stepping one day at a time from start to end. For example, Jan 30
     * 15:00 to Feb 2 08:00 gives 3, and it gives 0 when the end falls on the same day or earlier.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        
        Calendar sDate = getDatePart(startDate);
        Calendar eDate = getDatePart(endDate);
        
        long daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Moves an occurrence to toDate. With isAllFollow, every occurrence starting at or after it
     * moves too, keeping its day gap from the moved one and its own duration.
     */
    public static void shiftCurrentEventDate(EventDate eventDateToShift, Date toDate, boolean isAllFollow) {
        List<EventDate> eventDates =  eventDateToShift.getEvent().getEventDates();
        Date timeBegin = eventDateToShift.getStartTime();
        Calendar calendar = Calendar.getInstance();
        for(EventDate e : eventDates){
            if (isAllFollow){
                // For example, with timeBegin Monday 9:00, an occurrence a week later at
                // 9:00–10:00 and toDate Wednesday 14:00, daySub is 7 and the occurrence becomes
                // the next Wednesday 14:00–15:00. The time of day is taken from toDate.
                if (e.getStartTime().compareTo(timeBegin) >= 0){
                    long daySub = daysBetween(timeBegin, e.getStartTime()), 
                    timeSub = e.getEndTime().getTime() - e.getStartTime().getTime();
                    
                    calendar.setTime(toDate);
                    calendar.add(Calendar.DATE, (int) daySub);
                    e.setStartTime(calendar.getTime());
                    // The duration is added as int milliseconds, so it stays exact only up to
                    // Integer.MAX_VALUE ms, about 24.8 days.
                    calendar.add(Calendar.MILLISECOND, (int) timeSub);
                    e.setEndTime(calendar.getTime());
                    e.update();
                }                
            }
            else{
                // Only the occurrence whose start equals timeBegin exactly moves; it keeps its
                // duration.
                if (e.getStartTime().compareTo(timeBegin) == 0){
                    long timeSub = e.getEndTime().getTime() - e.getStartTime().getTime();
                    e.setStartTime(toDate);
                    e.setEndTime(new Date(toDate.getTime() + timeSub));
                    e.update();
                }
            }
        }
    }


    /**
     * Replaces the student links wholesale: all existing ones are removed, then one is inserted
     * per student, so an empty list leaves none.
     */
    public void updateEvent(List<Student> students, Coach coach) {
        EventStudents.removeByEventID(this.getId());
        if(students.size() > 0){
            for (Student student: students)
                EventStudents.insert(this.getId(), student.getId());
        }
        // A null coach keeps the current coachID; either way each occurrence then receives the
        // same students and coach.
        if (coach != null) {
            this.setCoachID(coach.getId());
            this.update();
        }
        List<EventDate> eventDates = this.getEventDates();
        for(EventDate eventDate : eventDates)
            eventDate.updateEventDate(students, coach);
    }

    public Coach getCoach() {
        // Queries once and then reuses the cached coach; it stays null when coachID is null.
        if (_coach == null && coachID != null) {
        	_coach = Coach.findByID(coachID);
        }
        return _coach;
    }

    public TermPlan getTermPlan() {
    	if (_termPlan == null && termPlanID != null) {
    		_termPlan = TermPlan.findByID(termPlanID);
    	}
    	return _termPlan;
    }

    /**
     * Queried on every call with no caching, unlike getCoach and getTermPlan.
     */
    public List<Student> getStudents() {
    	return EventStudents.getAssociateStudents(this.getId());
    }

}
