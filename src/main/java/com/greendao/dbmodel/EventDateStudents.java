/*
 * Stores one link between an event date and a student, so a date can have many students. Static
 * helpers go through the shared DAO session to list, add, find and delete links by event date.
 * Instance operations and relation getters need a session set through __setDaoSession, which
 * greenDAO does for rows it loads; a detached object throws DaoException. The linked EventDate and
 * Student are loaded on first access and cached together with the key they were loaded for.
 */
package com.greendao.dbmodel;

import com.utils.UtilSQLHelper;
import com.privotra.support.ZCollections;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity linking an event date to a student.
 */
public class EventDateStudents {

    private Long id;
    private Long eventDateID;
    private Long studentID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventDateStudentsDao myDao;

    private EventDate eventDate;
    /**
     * Holds the eventDateID that eventDate was loaded for; a mismatch with the current eventDateID
     * forces a reload.
     */
    private Long eventDate__resolvedKey;

    private Student student;
    private Long student__resolvedKey;


    public EventDateStudents() {
    }

    public EventDateStudents(Long id) {
        this.id = id;
    }

    public EventDateStudents(Long id, Long eventDateID, Long studentID) {
        this.id = id;
        this.eventDateID = eventDateID;
        this.studentID = studentID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getEventDateStudentsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventDateID() {
        return eventDateID;
    }

    public void setEventDateID(Long eventDateID) {
        this.eventDateID = eventDateID;
    }

    public Long getStudentID() {
        return studentID;
    }

    public void setStudentID(Long studentID) {
        this.studentID = studentID;
    }

    /** To-one relationship, resolved on first access. */
    public EventDate getEventDate() {
        Long __key = this.eventDateID;
        // Reloads whenever the id has changed since the last load, so setEventDateID alone is
        // enough to switch the linked date. The load runs outside the lock; only the cache
        // assignment is synchronized.
        if (eventDate__resolvedKey == null || !eventDate__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EventDateDao targetDao = daoSession.getEventDateDao();
            EventDate eventDateNew = targetDao.load(__key);
            synchronized (this) {
                eventDate = eventDateNew;
            	eventDate__resolvedKey = __key;
            }
        }
        return eventDate;
    }

    public void setEventDate(EventDate eventDate) {
        synchronized (this) {
            this.eventDate = eventDate;
            // Keeps the id and the cache in step and marks the relation resolved, so the next
            // getEventDate returns this object without a query. Passing null clears the link.
            eventDateID = eventDate == null ? null : eventDate.getId();
            eventDate__resolvedKey = eventDateID;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Student getStudent() {
        Long __key = this.studentID;
        // Same rule as getEventDate, keyed on studentID.
        if (student__resolvedKey == null || !student__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StudentDao targetDao = daoSession.getStudentDao();
            Student studentNew = targetDao.load(__key);
            synchronized (this) {
                student = studentNew;
            	student__resolvedKey = __key;
            }
        }
        return student;
    }

    public void setStudent(Student student) {
        synchronized (this) {
            this.student = student;
            studentID = student == null ? null : student.getId();
            student__resolvedKey = studentID;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Objects created with new have no DAO until the session attaches them.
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
	public boolean equals(Object o) {
		if (!(o instanceof EventDateStudents))
			return false;
		// Equality is by id alone; a row not yet inserted equals only itself.
		return o == this || getId() != null && getId().equals(((EventDateStudents) o).getId());
	}

	@Override
	public int hashCode() {
		// Returning 0 for an unsaved row keeps hashCode consistent with equals, which compares
		// ids.
		return id == null ? 0 : id.hashCode();
	}

	public static List<EventDateStudents> getAll() {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateStudentsDao dao = daoSession.getEventDateStudentsDao();
		QueryBuilder<EventDateStudents> qb = dao.queryBuilder();
		// Ordered by event date id, so the links of one date are adjacent.
		List<EventDateStudents> eventDateStudents = qb.orderAsc(
				EventDateStudentsDao.Properties.EventDateID).list();
		return eventDateStudents;
	}

	/**
	 * No id is set, and existing links are not looked up before the insert.
	 */
	public static void insert(long eventDateID, long studentID) {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateStudentsDao dao = daoSession.getEventDateStudentsDao();
		EventDateStudents eventDateStudents = new EventDateStudents();
		eventDateStudents.setEventDateID(eventDateID);
		eventDateStudents.setStudentID(studentID);
		dao.insertOrReplace(eventDateStudents);
	}

	public static List<EventDateStudents> findByEventDateID(long eventDateID) {
		DaoSession daoSession = UtilSQLHelper.getDaoSession();
		EventDateStudentsDao dao = daoSession.getEventDateStudentsDao();
		QueryBuilder<EventDateStudents> qb = dao.queryBuilder();
		List<EventDateStudents> eventDateStudents = qb.where(
				EventDateStudentsDao.Properties.EventDateID.eq(eventDateID)).list();
		return eventDateStudents;
	}

	/**
	 * Deletes the link rows one by one through each row's own delete(). This works because rows
	 * returned by the query are attached to the session. When no rows match, nothing happens.
	 */
	public static void deleteByEventDateID(long eventDateID) {
		List<EventDateStudents> list = findByEventDateID(eventDateID);
		ZCollections.forEach(list, (e) -> e.delete());
	}

	/**
	 * Students come back in query order, one per link, and getStudent may query the database for
	 * each link.
	 */
	public static List<Student> getAssociateStudents(long eventDateID) {
		List<EventDateStudents> list = findByEventDateID(eventDateID);
		List<Student> result = new ArrayList<Student>();
		ZCollections.forEach(list, (e) -> result.add(e.getStudent()));
		return result;
	}

}
