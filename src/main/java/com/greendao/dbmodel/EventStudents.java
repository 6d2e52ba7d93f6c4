/*
 * Stores the join rows that link one event to one student by their IDs, using greenDAO. A row
 * loaded through the DAO gets its session through __setDaoSession. The lazy getEvent and
 * getStudent lookups and the delete, update and refresh calls all need that session and throw
 * DaoException without it. The static helpers take the shared session from UtilSQLHelper and query
 * rows by event or student ID. They then either delete each matching row through its own delete or
 * resolve it to its Event or Student through the lazy getters.
 */
package com.greendao.dbmodel;

import com.utils.UtilSQLHelper;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class EventStudents{

    private Long id;
    
	private Long eventID;

	private Long studentID;

	/**
	 * Cached Student, paired with student__resolvedKey, the studentID it was loaded for;
	 * getStudent reloads whenever the two differ.
	 */
	private Student student;
	private Long student__resolvedKey;

	/**
	 * Cached Event, paired with event__resolvedKey in the same way as the student fields.
	 */
	private Event event;
	private Long event__resolvedKey;

    /** Used for active entity operations. */
    private transient EventStudentsDao myDao;

    /**
     * Transient, so it is not stored with the row; it stays null until __setDaoSession is called,
     * and while null the lazy getters throw.
     */
    private transient DaoSession daoSession;

    public EventStudents(){
    }

    public EventStudents(Long id){
        this.id = id;
    }

    public EventStudents(Long id, Long eventID, Long studentID){
        this.id = id;
        this.eventID = eventID;
        this.studentID = studentID;
    }

    /* GETTERS AND SETTERS */
    
    public void __setDaoSession(DaoSession daoSession){
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, so delete, update and refresh
        // then throw DaoException.
        myDao = daoSession != null ? daoSession.getEventStudentsDao() : null;
    }

    public Long getId(){
        return id;
    }

    public void setId(Long id){
        this.id = id;
    }

    public Long getEventID(){
        return eventID;
    }

    public void setEventID(Long eventID){
        this.eventID = eventID;
    }

    public Long getStudentID(){
        return studentID;
    }

    public void setStudentID(Long studentID){
        this.studentID = studentID;
    }

    /** To-one relationship, resolved on first access. */
    public Event getEvent(){
        Long __key = this.eventID;
        // Reloads when eventID has changed since the last resolve; while the resolved key is null,
        // every call queries again.
        if (event__resolvedKey == null || !event__resolvedKey.equals(
                __key)){
            if (daoSession == null){
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDao targetDao = daoSession.getEventDao();
            Event eventNew = targetDao.load(__key);
            // The load runs outside the lock, so two threads may both query, but the lock keeps
            // the cached Event and its key assigned as a pair.
            synchronized (this){
                event = eventNew;
                event__resolvedKey = __key;
            }
        }
        return event;
    }

    /** Sets the to-one relationship together with its foreign key. */
    public void setEvent(Event event){
        synchronized (this){
            this.event = event;
            // An Event without an id clears eventID; the change lives only in memory until
            // update() writes it.
            eventID = event == null ? null : event.getId();
            event__resolvedKey = eventID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Student getStudent(){
        Long __key = this.studentID;
        if (student__resolvedKey == null || !student__resolvedKey.equals(
                __key)){
            if (daoSession == null){
                throw new DaoException("Entity is detached from DAO context");
            }
            StudentDao targetDao = daoSession.getStudentDao();
            Student studentNew = targetDao.load(__key);
            synchronized (this){
                student = studentNew;
                student__resolvedKey = __key;
            }
        }
        return student;
    }

    /** Sets the to-one relationship together with its foreign key. */
    public void setStudent(Student student){
        synchronized (this){
            this.student = student;
            studentID = student == null ? null : student.getId();
            student__resolvedKey = studentID;
        }
    }

    /* ACTIVE ENTITY MODEL */
    
    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity
     * context.
     */
    public void delete(){
        if (myDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity
     * context.
     */
    public void update(){
        if (myDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity
     * context.
     */
    public void refresh(){
        if (myDao == null){
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public boolean equals(Object o){
        if (!(o instanceof EventStudents)) return false;

        EventStudents c = (EventStudents) o;
        // Equal only when it is the same object or both ids are non-null and equal, so two unsaved
        // rows with null ids never match each other.
        return c == this || this.getId() != null && this.getId().equals(c.getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: every row with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public static List<EventStudents> getAll(){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventStudentsDao asDao = daoSession.getEventStudentsDao();
        QueryBuilder<EventStudents> eventStudentsQB = asDao.queryBuilder();
        // Sorted by event ID ascending; rows with the same event keep whatever order the database
        // returns.
        return eventStudentsQB.orderAsc(EventStudentsDao.Properties.EventID).list();
    }
    
    public static void insert(long eventID, long studentID){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventStudentsDao asDao = daoSession.getEventStudentsDao();
        EventStudents eventStudents = new EventStudents();
        eventStudents.setEventID(eventID);
        eventStudents.setStudentID(studentID);
        // The new row is built without an id, and this method does not check whether the same
        // event and student pair already exists.
        asDao.insertOrReplace(eventStudents);
    }
   
   public static List<EventStudents> findByEventID(long eventID){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventStudentsDao asDao = daoSession.getEventStudentsDao();
        QueryBuilder<EventStudents> eventStudentsQB = asDao.queryBuilder();
        return eventStudentsQB.where(EventStudentsDao.Properties.EventID.eq(eventID)).list();
    }
    
    public static void removeByEventID(long eventID){
        List<EventStudents> eventStudentsList = findByEventID(eventID);
        // Each row deletes itself through its own DAO, so the rows returned by the query must be
        // attached; an empty result deletes nothing.
        ZCollections.forEach(eventStudentsList, es -> es.delete());
    }
    
    public static List<Student> getAssociateStudents(long eventID){
        List<EventStudents> eventStudentsList = EventStudents.findByEventID(eventID);
        List<Student> studentList = new ArrayList<>();
        // Runs one getStudent lookup per row, in the unsorted order the query returns; a row whose
        // student cannot be loaded adds a null entry.
        ZCollections.forEach(eventStudentsList, ec -> studentList.add(ec.getStudent()));
        return studentList;
    }

    public static List<EventStudents> findByStudentID(long studentID){
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        EventStudentsDao asDao = daoSession.getEventStudentsDao();
        QueryBuilder<EventStudents> eventStudentsQB = asDao.queryBuilder();
        return eventStudentsQB.where(EventStudentsDao.Properties.StudentID.eq(studentID)).list();
    }
    
    public static void removeByStudentID(long studentID){
        List<EventStudents> eventStudentsList = findByStudentID(studentID);
        // Mirrors removeByEventID but matches on the student ID.
        ZCollections.forEach(eventStudentsList, es -> es.delete());
    }
    
    public static List<Event> getAssociateEvents(long studentID){
        List<EventStudents> eventStudentsList = EventStudents.findByStudentID(studentID);
        List<Event> eventList = new ArrayList<>();
        // Mirrors getAssociateStudents: one getEvent lookup per row, and a missing event adds a
        // null entry.
        ZCollections.forEach(eventStudentsList, es -> eventList.add(es.getEvent()));
        return eventList;
    }
}
