/*
 * Links a Lesson to one WarmUpActivity at a numbered position, the order. It holds no DAO session,
 * so update and delete fetch the session from UtilSQLHelper on each call and work on any instance.
 * The related Lesson and WarmUpActivity are looked up by ID on first access and cached. Those
 * caches do not follow later changes to lessonID or warmUpActivityID, and refreshWarmUpActivity is
 * how the activity cache is renewed.
 */
package com.greendao.dbmodel;

import com.utils.ModelCreation;
import com.utils.UtilSQLHelper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class LessonActivity{

    private Long id;
    /**
     * Position within the lesson: Lesson sorts by it, and updateOneActivity uses it to find the
     * slot to replace.
     */
    private Integer order;
    
    private Long lessonID;
    public Long getLessonID(){
        return this.lessonID;
    }
    public void setLessonID(Long lessonID){
        this.lessonID = lessonID;
    }
    /**
     * Filled on first use by getLesson and not cleared by setLessonID.
     */
    private Lesson _lesson;
    
    private Long warmUpActivityID;
    
    /**
     * Filled on first use by getWarmUpActivity; only refreshWarmUpActivity replaces it.
     */
    private WarmUpActivity _warmUpActivity;
    
    public LessonActivity(){
    }

    public LessonActivity(Long id){
        this.id = id;
    }

    public LessonActivity(Long id, Integer order, Long lessonID, Long warmUpActivityID){
        this.id = id;
        this.order = order;
        this.lessonID = lessonID;
        this.warmUpActivityID = warmUpActivityID;
    }

    /* GETTERS AND SETTERS */
    
    public Long getId(){
        return id;
    }

    public void setId(Long id){
        this.id = id;
    }

    public Integer getOrder(){
        return order;
    }

    public void setOrder(Integer order){
        this.order = order;
    }

    public Long getWarmUpActivityID(){
        return warmUpActivityID;
    }

    public void setWarmUpActivityID(Long warmUpActivityID){
        this.warmUpActivityID = warmUpActivityID;
    }

    @Override
    public boolean equals(Object o){
        if (!(o instanceof LessonActivity)) return false;

        LessonActivity c = (LessonActivity) o;
        // Identity or equal non-null ids; unsaved rows with null ids match only themselves.
        return c == this || this.getId() != null && this.getId().equals(c.getId());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
    
    public WarmUpActivity getWarmUpActivity() {
        // Only a non-null result stays cached; a missing activity is queried again on every call.
        if(_warmUpActivity == null){
            _warmUpActivity = WarmUpActivity.findByID(warmUpActivityID);
        }
        return this._warmUpActivity;
    }
    
    public WarmUpActivity refreshWarmUpActivity() {
        // Needed after updateLessonActivity or setWarmUpActivityID, since those leave the old
        // cached activity in place.
        _warmUpActivity = WarmUpActivity.findByID(warmUpActivityID);
        return this._warmUpActivity;
    }
    
    public Lesson getLesson() {
        if(_lesson == null){
            // Cached once and reused even if lessonID changes afterwards.
            _lesson = Lesson.findByID(lessonID);
        }
        return this._lesson;
    }
    
    public static LessonActivity findById(long id){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();
        QueryBuilder<LessonActivity> queryBuilder = lessonActivityDAO.queryBuilder();
        queryBuilder = queryBuilder.where(LessonActivityDao.Properties.Id.eq(id));
        // unique() gives null when no row has this id.
        return queryBuilder.unique();
    }
    
    public static List<LessonActivity> findByLessonId(long lessonId){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();
        QueryBuilder<LessonActivity> queryBuilder = lessonActivityDAO.queryBuilder();
        // Same filter and ascending Order sort as Lesson.getOrderedLessonActivities, but the list
        // is returned without being copied.
        queryBuilder = queryBuilder.where(LessonActivityDao.Properties.LessonID.eq(lessonId)).orderAsc(LessonActivityDao.Properties.Order);
        return queryBuilder.list();
    }
    
    public static List<LessonActivity> getAll(){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();
        QueryBuilder<LessonActivity> queryBuilder = lessonActivityDAO.queryBuilder();
        return queryBuilder.orderAsc(LessonActivityDao.Properties.Id).list();
    }
    
    public static LessonActivity insert(int order, WarmUpActivity warmUpActivity){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();

        LessonActivity activity = ModelCreation.createNewLessonActivity(order, warmUpActivity);
        // insertOrReplace overwrites any existing row that has the same id.
        lessonActivityDAO.insertOrReplace(activity);
        
        return activity;
    }
    
    public static LessonActivity insert(LessonActivity lessonActivity){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();
        lessonActivityDAO.insertOrReplace(lessonActivity);
        return lessonActivity;
    }
    
    public void update(){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();
        // Writes through the DAO from UtilSQLHelper rather than through an attached session.
        lessonActivityDAO.update(this);
    }
    
    public LessonActivity updateLessonActivity(WarmUpActivity warmUpActivity){
        // Changes only the stored ID; call refreshWarmUpActivity to reload the cached activity.
        this.setWarmUpActivityID(warmUpActivity.getId());
        this.update();
        
        return this;
    }
    
    public void delete(){
        DaoSession ds = UtilSQLHelper.getDaoSession();
        LessonActivityDao lessonActivityDAO = ds.getLessonActivityDao();
        lessonActivityDAO.delete(this);
    }
    
    @Override
    public String toString(){
        // Resolves the warm-up activity on first use, so building the string can query the
        // database. A missing activity leaves the name empty.
        return "Order " + order + " - " + (getWarmUpActivity() != null ? getWarmUpActivity().getName() : "");
    }

}
