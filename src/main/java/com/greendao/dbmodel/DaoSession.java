/*
 * Builds one database session over a single SQLiteDatabase, giving each of eleven entity DAOs its
 * own configuration and identity scope and registering each DAO with the base session under its
 * entity class. The constructor takes each DAO's configuration from a shared map, clones it, sets
 * up the clone's identity scope with the requested type, builds the DAO on that clone with this
 * session, and then registers it. Getters return the same DAO instances for the life of the
 * session, and clear() empties the identity scope held in each cloned configuration.
 */
package com.greendao.dbmodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs of all entities.
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are the session's own clones, not the entries of the map passed in, so identity scopes
     * set up here belong to this session alone; clear() reaches each DAO's cache through these
     * fields.
     */
    private final DaoConfig eventDaoConfig;
    private final DaoConfig eventDateDaoConfig;
    private final DaoConfig termPlanDaoConfig;
    private final DaoConfig lessonDaoConfig;
    private final DaoConfig lessonActivityDaoConfig;
    private final DaoConfig warmUpActivityDaoConfig;
    private final DaoConfig coachDaoConfig;
    private final DaoConfig studentDaoConfig;
    private final DaoConfig venueDaoConfig;
    private final DaoConfig eventStudentsDaoConfig;
    private final DaoConfig eventDateStudentsDaoConfig;

    /**
     * Each DAO is built once in the constructor and kept for the session's lifetime, so every
     * getter returns the same instance on each call.
     */
    private final EventDao eventDao;
    private final EventDateDao eventDateDao;
    private final TermPlanDao termPlanDao;
    private final LessonDao lessonDao;
    private final LessonActivityDao lessonActivityDao;
    private final WarmUpActivityDao warmUpActivityDao;
    private final CoachDao coachDao;
    private final StudentDao studentDao;
    private final VenueDao venueDao;
    private final EventStudentsDao eventStudentsDao;
    private final EventDateStudentsDao eventDateStudentsDao;

    /**
     * The map must hold an entry for each of the eleven DAO classes used below; a missing key
     * makes get return null and the chained clone() throws a NullPointerException before any DAO
     * is built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config follows the same two steps: clone first, so the map's entry is left
        // untouched by initIdentityScope, then give the clone an identity scope of the requested
        // type before any DAO is built on it.
        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        eventDateDaoConfig = daoConfigMap.get(EventDateDao.class).clone();
        eventDateDaoConfig.initIdentityScope(type);

        termPlanDaoConfig = daoConfigMap.get(TermPlanDao.class).clone();
        termPlanDaoConfig.initIdentityScope(type);

        lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);

        lessonActivityDaoConfig = daoConfigMap.get(LessonActivityDao.class).clone();
        lessonActivityDaoConfig.initIdentityScope(type);

        warmUpActivityDaoConfig = daoConfigMap.get(WarmUpActivityDao.class).clone();
        warmUpActivityDaoConfig.initIdentityScope(type);

        coachDaoConfig = daoConfigMap.get(CoachDao.class).clone();
        coachDaoConfig.initIdentityScope(type);

        studentDaoConfig = daoConfigMap.get(StudentDao.class).clone();
        studentDaoConfig.initIdentityScope(type);

        venueDaoConfig = daoConfigMap.get(VenueDao.class).clone();
        venueDaoConfig.initIdentityScope(type);

        eventStudentsDaoConfig = daoConfigMap.get(EventStudentsDao.class).clone();
        eventStudentsDaoConfig.initIdentityScope(type);

        eventDateStudentsDaoConfig = daoConfigMap.get(EventDateStudentsDao.class).clone();
        eventDateStudentsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session so it can reach the others through it.
        eventDao = new EventDao(eventDaoConfig, this);
        eventDateDao = new EventDateDao(eventDateDaoConfig, this);
        termPlanDao = new TermPlanDao(termPlanDaoConfig, this);
        lessonDao = new LessonDao(lessonDaoConfig, this);
        lessonActivityDao = new LessonActivityDao(lessonActivityDaoConfig, this);
        warmUpActivityDao = new WarmUpActivityDao(warmUpActivityDaoConfig, this);
        coachDao = new CoachDao(coachDaoConfig, this);
        studentDao = new StudentDao(studentDaoConfig, this);
        venueDao = new VenueDao(venueDaoConfig, this);
        eventStudentsDao = new EventStudentsDao(eventStudentsDaoConfig, this);
        eventDateStudentsDao = new EventDateStudentsDao(eventDateStudentsDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session, which is how
        // entity-typed operations on the session find the right DAO; it needs the DAOs built
        // above.
        registerDao(Event.class, eventDao);
        registerDao(EventDate.class, eventDateDao);
        registerDao(TermPlan.class, termPlanDao);
        registerDao(Lesson.class, lessonDao);
        registerDao(LessonActivity.class, lessonActivityDao);
        registerDao(WarmUpActivity.class, warmUpActivityDao);
        registerDao(Coach.class, coachDao);
        registerDao(Student.class, studentDao);
        registerDao(Venue.class, venueDao);
        registerDao(EventStudents.class, eventStudentsDao);
        registerDao(EventDateStudents.class, eventDateStudentsDao);
    }
    
    /**
     * Empties the cached entities of all eleven DAOs, so later loads read rows from the database
     * again instead of returning objects held in memory; the DAOs themselves and the database are
     * unchanged.
     */
    public void clear() {
        eventDaoConfig.getIdentityScope().clear();
        eventDateDaoConfig.getIdentityScope().clear();
        termPlanDaoConfig.getIdentityScope().clear();
        lessonDaoConfig.getIdentityScope().clear();
        lessonActivityDaoConfig.getIdentityScope().clear();
        warmUpActivityDaoConfig.getIdentityScope().clear();
        coachDaoConfig.getIdentityScope().clear();
        studentDaoConfig.getIdentityScope().clear();
        venueDaoConfig.getIdentityScope().clear();
        eventStudentsDaoConfig.getIdentityScope().clear();
        eventDateStudentsDaoConfig.getIdentityScope().clear();
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public EventDateDao getEventDateDao() {
        return eventDateDao;
    }

    public TermPlanDao getTermPlanDao() {
        return termPlanDao;
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }

    public LessonActivityDao getLessonActivityDao() {
        return lessonActivityDao;
    }

    public WarmUpActivityDao getWarmUpActivityDao() {
        return warmUpActivityDao;
    }

    public CoachDao getCoachDao() {
        return coachDao;
    }

    public StudentDao getStudentDao() {
        return studentDao;
    }

    public VenueDao getVenueDao() {
        return venueDao;
    }

    public EventStudentsDao getEventStudentsDao() {
        return eventStudentsDao;
    }

    public EventDateStudentsDao getEventDateStudentsDao() {
        return eventDateStudentsDao;
    }

}
