/*
 * Keeps a local SQLite copy of the app's project-monitoring data and moves it between JSON, model
 * objects and tables. Master and release data arrive as JSONArray batches, and the
 * insertNew...ToLocalDB methods upsert them row by row. List screens read the data back through
 * large join queries that merge reallocated projects with directly released ones. Field work adds
 * baselines, inspections, photos and profile edits with upload_status or uploadstatus set to 1.
 * The getProjectDetails, getInspectionDetails, getUserDetails and getTcPhotoDetails methods gather
 * those pending rows as JSON, and the updateSynced and photo-status methods clear the flag after
 * sending. Most methods fetch a database handle on each call and report failure by returning
 * false, null or a default value.
 */
package pma.opepa.stlindia.com.projectmonitoringapp.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pma.opepa.stlindia.com.projectmonitoringapp.model.ConstructionLevel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.CostructionDisable;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayReason;
import pma.opepa.stlindia.com.projectmonitoringapp.model.DelayedProjectsModel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.FinancialYear;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetail;
import pma.opepa.stlindia.com.projectmonitoringapp.model.InspectionDetails;
import pma.opepa.stlindia.com.projectmonitoringapp.model.LogInResponse;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectCount;
import pma.opepa.stlindia.com.projectmonitoringapp.model.ProjectListModel;
import pma.opepa.stlindia.com.projectmonitoringapp.model.SchoolList;
import pma.opepa.stlindia.com.projectmonitoringapp.model.UserInfo;
import pma.opepa.stlindia.com.projectmonitoringapp.utils.AppUtils;

/**
 * SQLiteOpenHelper for the database file named by DATABASE_NAME. The framework calls onCreate the
 * first time the file is opened and onUpgrade when VERSION is higher than the stored version.
 * getReadableDatabase and getWritableDatabase return the base class's cached connection, so
 * repeated calls inside one method reuse the same open database.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pma.db";
    /**
     * Raising this value makes the framework call onUpgrade on existing installs. That drops every
     * app table and recreates the schema, discarding local rows, including any not yet uploaded.
     */
    private static final int VERSION = 2;
    /**
     * Shared handle that many methods reassign before querying. It holds whichever handle was
     * fetched last and carries no other state between calls.
     */
    SQLiteDatabase sqliteDatabase;

    /**
     * Work categories keyed by workcatg_id. The project list, delayed-project and count queries
     * reach this table from master_work through inner joins, so a work with no matching category
     * drops out of their results.
     */
    public static final String master_workcatg =  "CREATE TABLE master_workcatg\n" +
            "(\n" +
            "  workcatg_id integer primary key,\n" +
            "  catg_desc TEXT,\n" +
            "  created_by TEXT,\n" +
            "  created_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  record_status integer" +
            ")";

    /**
     * Schemes keyed by scheme_id. getConstructionLevelBySchoolId and getDelayedProjects inner-join
     * this table, so a project whose scheme is absent here is not listed.
     */
    public static final String master_scheme =  "CREATE TABLE master_scheme\n" +
            "(\n" +
            "  scheme_id integer primary key,\n" +
            "  scheme TEXT,\n" +
            "  scheme_desc TEXT,\n" +
            "  record_status integer" +
            ")";

    /**
     * Despite the field name, this creates master_delay_reasons, the table that getDelayReason and
     * insertNewmasterDelayReasonDataToLocalDB use.
     */
    public static final String work_delay_reason =  "CREATE TABLE master_delay_reasons \n" +
            "(\n" +
            "  delay_reason_id integer primary key,\n" +
            "  delay_reason text)";

    /**
     * Blocks keyed by a numeric block_id. The list queries join projects to this table by
     * block_id, and a reallocated project uses the block from its reallocation row.
     */
    public static final String master_block =  "CREATE TABLE master_block\n" +
            "(\n" +
            "  block_id numeric primary key,\n" +
            "  district_id text,\n" +
            "  block_name text,\n" +
            "  created_by text,\n" +
            "  created_on text,\n" +
            "  modified_by text,\n" +
            "  modified_on text,\n" +
            "  record_status text,\n" +
            "  lastmodified text" +
            ")";

    /**
     * Districts keyed by district_id. Every list query inner-joins on this table, so projects in a
     * district missing here are dropped.
     */
    public static final String master_district =  "CREATE TABLE master_district\n" +
            "(\n" +
            "  district_id numeric primary key,\n" +
            "  district_name text,\n" +
            "  created_by text,\n" +
            "  created_on text ,\n" +
            "  modified_by text,\n" +
            "  modified_on text,\n" +
            "  record_status text,\n" +
            "  lastmodified text" +
            ")";

    /**
     * Financial years. getmasterFinanacilaYear lists the rows with record_status 1, and
     * getFinanacilaYear looks up year_desc by year_id.
     */
    public static final String master_fisyr =  "CREATE TABLE master_fisyr\n" +
            "(\n" +
            "  year_id integer primary key,\n" +
            "  year_desc TEXT,\n" +
            "  record_status integer" +
            ")";

    /**
     * Project baselines, created locally by insertprojectBaseline or downloaded.
     * updateMasterProjectBaseLine advances constrn_level_id, constrn_release_date and the expended
     * and balance amounts after each inspection. upload_status 1 marks a row for getProjectDetails
     * to send.
     */
    public static final String master_project_baseline =  "CREATE TABLE master_project_baseline \n" +
            "(\n" +
            "  baseline_id integer primary key,\n" +
            "  project_id integer,\n" +
            "  finyr_id integer,\n" +
            "  work_id integer,\n" +
            "  scheme_id integer,\n" +
            "  constrn_level_id integer,\n" +
            "  constrn_release_date TEXT,\n" +
            "  constrn_release_amt integer,\n" +
            "  planned_st_date TEXT,\n" +
            "  planned_end_date TEXT,\n" +
            "  total_amount_approved integer,\n" +
            "  total_amount_released integer,\n" +
            "  total_amount_expended integer,\n" +
            "  balance_amount integer,\n" +
            "  created_by TEXT,\n" +
            "  created_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  record_status integer," +
            "  upload_status integer " +
            ")";

    /**
     * Fund releases, possibly several rows per project_id. The list queries group them per project
     * with sum(amount_released) and max(date_of_receive), and only rows with record_status 1
     * count.
     */
    public static final String rel_amt_det =  "CREATE TABLE rel_amt_det \n" +
            "(\n" +
            "  release_id integer primary key,\n" +
            "  project_id integer,\n" +
            "  amount_released integer,\n" +
            "  date_of_rel TEXT,\n" +
            "  phase integer,\n" +
            "  created_by text,\n" +
            "  created_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  record_status integer,\n" +
            "  date_of_receive TEXT" +
            ")";

    /**
     * Despite the field name, this creates master_work_desc. Rows are keyed by work_desc_id and
     * grouped under workcatg_id.
     */
    public static final String work_desc =  "CREATE TABLE master_work_desc \n" +
            "(\n" +
            "  workcatg_id integer,\n" +
            "  work_desc_id integer primary key ,\n" +
            "  work_desc text " +
            ")";

    /**
     * Creates master_construction_timeline, with one row per construction level of a work category
     * and description, keyed by construction_id. getConstructionLevelListData and
     * getConstructionDisable look levels up by workcatg_id, work_desc_id and cnstrn_level_id.
     */
    public static final String construction_timeline =  "CREATE TABLE master_construction_timeline \n" +
            "(\n" +
            "  construction_id integer primary key,\n" +
            "  workcatg_id integer,\n" +
            "  catg_desc text,\n" +
            "  work_desc_id integer,\n" +
            "  work_desc text,\n" +
            "  construction_levels text,\n" +
            "  timeline integer,\n" +
            "  cumu_timeline text,\n" +
            "  start_date text,\n" +
            "  cnstrn_level_id integer,\n" +
            "record_status integer,\n" +
            "construction_level_status integer)";


    /**
     * Works keyed by work_id. The unique index that onCreate builds right after this table also
     * rejects a repeated pair of work_id and finyr_id.
     */
    public static final String master_work =  "CREATE TABLE master_work\n" +
            "(\n" +
            "  work_id integer primary key,\n" +
            "  workcatg_id integer,\n" +
            "  work_desc TEXT,\n" +
            "  cost_pu integer,\n" +
            "  created_by TEXT,\n" +
            "  created_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  record_status integer,\n" +
            "  work_desc_id integer,\n" +
            "  finyr_id integer" +
            ")";

    /**
     * Projects keyed by project_id. The list queries reach releases and reallocations through
     * np_id, not project_id. A project appears only when its np_id matches rel_amt_det.project_id
     * or re_allocation_master_project.mapping_project_id.
     */
    public static final String master_project =  "CREATE TABLE master_project\n" +
            "(\n" +
            "  project_id integer primary key,\n" +
            "  scheme_id integer,\n" +
            "  school_id integer,\n" +
            "  work_id integer,\n" +
            "  finyr_id integer,\n" +
            "  no_wrksanc integer,\n" +
            "  unit_cost integer,\n" +
            "  sanc_amt integer,\n" +
            "  created_by TEXT,\n" +
            "  created_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  record_status integer,\n" +
            "  district_id integer,\n" +
            "  block_id integer,\n" +
            "  np_id integer" +
            ")";

    /**
     * Schools keyed by school_id under a block_id. getSchoolId resolves a name back to an id only
     * when that name is unique in this table.
     */
    public static final String master_school =  "CREATE TABLE master_school\n" +
            "(\n" +
            "  block_id integer,\n" +
            "  school_id integer primary key ,\n" +
            "  school_name TEXT,\n" +
            "  created_by TEXT,\n" +
            "  created_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  record_status integer,\n" +
            "  school_longitude TEXT,\n" +
            "  school_latitude TEXT" +
            ")";

    /**
     * Reallocations keyed by slno. A row with record_status 1 moves the project matched by
     * mapping_project_id to mapping_school_id and to the row's own block_id. It also supplies
     * allocated_units for the dashboard counts.
     */
    public static final String re_allocation_master_project =  "CREATE TABLE re_allocation_master_project\n" +
            "(\n" +
            "  slno integer primary key,\n" +
            "  project_id integer,\n" +
            "  scheme_id integer,\n" +
            "  finyr_id integer,\n" +
            "  school_id integer,\n" +
            "  mapping_school_id integer,\n" +
            "  district_id integer,\n" +
            "  block_id integer,\n" +
            "  allocated_units integer,\n" +
            "  balance_unit integer,\n" +
            "  sanc_amt integer,\n" +
            "  steps integer,\n" +
            "  created_by TEXT,\n" +
            "  created_on TEXT,\n" +
            "  work_id integer,\n" +
            "  mapping_project_id integer,\n" +
            "  record_status integer" +
            ")";

    /**
     * Creates cnstrn_timeline, holding one total_duration per work description.
     * insertprojectBaseline adds that many days to the start date to get the planned end date.
     */
    public static final String construction_timeline_table =  "CREATE TABLE cnstrn_timeline \n" +
            "(\n" +
            "  workcatg_id integer ,\n" +
            "  catg_desc text,\n" +
            "  work_desc_id integer primary key,\n" +
            "  work_desc text,\n" +
            "  total_duration integer\n" +
            ")";

    /**
     * Creates tc_inspection_photo_upload. It declares no primary key, so saveFile can add several
     * rows for the same project and level. uploadstatus 1 marks the rows that getTcPhotoDetails
     * returns.
     */
    public static final String inspection_Media_table =  "CREATE TABLE tc_inspection_photo_upload\n" +
            "(\n" +
            "  upload_id integer ,\n" +
            " inspection_loc text ,\n" +
            "  project_id numeric,\n" +
            "  constrn_level_id integer,\n" +
            "  photo_taken TEXT,\n" +
            "  photo_url text,\n" +
            "  user_id text,\n" +
            "  completion_status boolean,\n" +
            "  created_by text,\n" +
            "  created_on TEXT,\n" +
            "  modified_by text,\n" +
            "  modified_on TEXT,\n" +
            "  uploadstatus integer\n" +
            "  )";



    /**
     * References master_work, so it must run after that table exists, which is why onCreate
     * executes it right after creating master_work.
     */
    private static final String createUniqueIndexForMasterWork = "CREATE UNIQUE INDEX idx_master_work"
            + " ON master_work (work_id,finyr_id)";

    /**
     * Inspection history, with several rows per project as levels advance. The local insert
     * methods assign inspection_id as the current maximum plus one. construction_level_id and
     * curr_inspn_stage drive the progress queries, and upload_status 1 marks rows for
     * getInspectionDetails.
     */
    public static final String tc_inspection_details = "CREATE TABLE tc_inspection_details\n" +
            "(\n" +
            "  inspection_id integer primary key,\n" +
            "  finyr_id integer,\n" +
            "  project_id integer,\n" +
            "  work_id integer,\n" +
            "  construction_level_id integer,\n" +
            "  inspection_date TEXT,\n" +
            "  amount_expended integer,\n" +
            "  delay_reason_id integer,\n" +
            "  remarks text,\n" +
            "  const_level_status integer,\n" +
            "  record_status integer,\n" +
            "  curr_inspn_stage integer,\n" +
            "  created_on TEXT,\n" +
            "  created_by TEXT,\n" +
            "  modified_on TEXT,\n" +
            "  modified_by TEXT,\n" +
            "  school_longitude TEXT,\n" +
            "  school_latitude TEXT," +
            "  upload_status integer " +
            ")";


    /**
     * A null cursor factory gives the default cursors. The file is not opened until the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DataBaseHelper(Context context) {
        super(context,DATABASE_NAME, null, VERSION);
    }

    /**
     * Builds the whole schema on a fresh database, running the statements in order. An exception
     * stops the remaining statements and is only printed, so the tables created before the failure
     * remain. Only user_details uses IF NOT EXISTS; each other CREATE fails if its table already
     * exists.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            // Holds the logged-in user's profile. updateuserProfile sets upload_status to 1, and
            // getUserDetails reads that flag to decide whether the profile needs sending.
            String query ="CREATE TABLE  if not exists user_details (id integer PRIMARY KEY,fname TEXT,lname TEXT,email TEXT,contact_no TEXT,desig TEXT," +
                    "user_type TEXT,first_login TEXT,desig_group TEXT,is_active TEXT,lng_home TEXT,location_id integer," +
                    "city TEXT,state TEXT,country TEXT,created_on TEXT,upload_status integer,user_id TEXT);";
            sqLiteDatabase.execSQL(query);
            sqLiteDatabase.execSQL(master_school);
            sqLiteDatabase.execSQL(master_project);
            sqLiteDatabase.execSQL(master_work);
            sqLiteDatabase.execSQL(createUniqueIndexForMasterWork);
            sqLiteDatabase.execSQL(master_workcatg);
            sqLiteDatabase.execSQL(master_fisyr);
            sqLiteDatabase.execSQL(master_scheme);
            sqLiteDatabase.execSQL(re_allocation_master_project);
            sqLiteDatabase.execSQL(tc_inspection_details);
            sqLiteDatabase.execSQL(master_project_baseline);
            sqLiteDatabase.execSQL(rel_amt_det);
            sqLiteDatabase.execSQL(work_desc);
            sqLiteDatabase.execSQL(work_delay_reason);
            sqLiteDatabase.execSQL(construction_timeline);
            sqLiteDatabase.execSQL(master_block);
            sqLiteDatabase.execSQL(master_district);
            sqLiteDatabase.execSQL(construction_timeline_table);
            sqLiteDatabase.execSQL(inspection_Media_table);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the schema instead of migrating it, so every stored row, pending uploads included,
     * is lost on a version change. onCreate runs after the try block, so it runs even when
     * dropping fails partway.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            //Getting Table Names
            Cursor c = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            // Reading the names from sqlite_master drops whatever tables are present, including
            // any that are no longer in the schema.
            List<String> tables = new ArrayList<String>();

            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }

            // Dropping All Tables
            tables.remove("android_metadata");
            // android_metadata is removed from the list first because the framework owns it and
            // uses it to store the locale. Dropping a table also drops its indexes, so
            // idx_master_work disappears with master_work and onCreate can create it again.
            for(String tab:tables){
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " +tab);
            }

            if (newVersion > oldVersion) {
                sqLiteDatabase.execSQL("ALTER TABLE tc_inspection_photo_upload ADD COLUMN inspection_loc text DEFAULT 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Executing OnCreate For Creating Database
        onCreate(sqLiteDatabase);
    }

    /**
     * Calls the base implementation first. The drop-and-rebuild in onUpgrade runs only if that
     * call returns normally.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        onUpgrade(db, oldVersion, newVersion);
    }


    /**
     * Lists the distinct schools that have a funded project in the given financial year. It uses
     * the same merged project source as getProjectCount and keeps only finyr_id, school_id and
     * school_name. A project counts only when rel_amt_det has at least one row with record_status
     * 1 for it.
     */
    public ArrayList<SchoolList> getSchoolListBasedonUser(String user_loc,Long delayedProFinYrId){
        ArrayList<SchoolList> array_list = new ArrayList<>();
        Log.v("",""+delayedProFinYrId);
        SQLiteDatabase origin_db = this.getWritableDatabase();
        // The first branch covers reallocated projects. A differing block or school on the active
        // reallocation row replaces the project's own, and allocated_units supplies the units. The
        // second branch covers projects released directly, matched on np_id, with no_wrksanc in
        // the same column position. UNION removes rows that are identical across both branches.
        String sql = "  select distinct finyr_id,school_id,school_name\n" +
                "from( \n" +
                "select s.*,mpb.constrn_level_id,x.workcatg_id,school_name from ( \n" +
                "(select work_id,finyr_id,district_id,c.project_id,allocated_units,case when a.block_id<>b.block_id then b.block_id else a.block_id end block_id,case when a.school_id <> b.mapping_school_id then b.mapping_school_id else a.school_id end school_id,date_of_receive from master_project  \n" +
                "a inner join (select mapping_project_id,project_id,block_id,mapping_school_id,allocated_units from re_allocation_master_project\n" +
                "where record_status = 1) b on a.np_id = b.mapping_project_id inner join (select distinct project_id,max(date_of_receive) date_of_receive from rel_amt_det where record_status = 1\n" +
                "group by project_id) c on b.project_id = c.project_id\n" +
                "union\n" +
                "select work_id,finyr_id,district_id,q.project_id,no_wrksanc,block_id,school_id,date_of_receive\n" +
                " from master_project p \n" +
                "inner join (select distinct project_id,sum(amount_released) amount_released,max(date_of_receive) date_of_receive from  rel_amt_det where record_status = 1 group by project_id) q on p.np_id = q.project_id\n" +
                ")) s left join master_school o on s.school_id = o.school_id inner join master_district t on s.district_id = t.district_id\n" +
                "inner join master_block u on s.block_id = u.block_id inner join master_work w on s.work_id = w.work_id \n" +
                "inner join master_workcatg x on w.workcatg_id = x.workcatg_id\n" +
                "left join master_project_baseline mpb on s.project_id = mpb.project_id  \n" +
                "where school_name is not null ) x where  finyr_id = CAST(? AS INTEGER)";
        Log.v("",""+sql);
        // CAST(? AS INTEGER) turns the bound string into a number so it compares correctly with
        // the integer finyr_id. The left join on master_school, followed by the school_name IS NOT
        // NULL filter, drops projects whose school is unknown.
        Cursor cursor = origin_db.rawQuery(sql, new String[]{String.valueOf(delayedProFinYrId)});
        // An empty result gives an empty list. Each row yields a SchoolList holding the id and
        // name as strings.
        if (cursor.moveToFirst()) {
            do {
                SchoolList schoolList = new SchoolList();
                schoolList.setSchool_id(cursor.getString(cursor.getColumnIndex("school_id")));
                schoolList.setSchool_name(cursor.getString(cursor.getColumnIndex("school_name")));
                array_list.add(schoolList);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return  array_list;
    }

    /**
     * Returns every funded project for one school and year, with its scheme, year, place, work and
     * category names. Inner joins link each project to every master table, so a project is dropped
     * if its scheme, year, school, district, block, work or category is missing locally. Returns
     * null instead of a list when the query throws.
     */
    public ArrayList<ProjectListModel> getConstructionLevelBySchoolId(String schoolId, Long finYearId){
        try{
            ArrayList<ProjectListModel> array_list = new ArrayList<>();
            SQLiteDatabase origin_db = this.getReadableDatabase();
            // In the reallocation branch the school is always mapping_school_id and the block
            // comes from the reallocation row. amount_released is the sum of the project's active
            // release rows, and date_of_receive is the latest of their receive dates.
            String sql = " select z.*,scheme,year_desc,school_name,district_name,block_name,work_desc,catg_desc, w.workcatg_id as workcatg_id, w.work_desc_id as work_desc_id, x.catg_desc from \n" +
                    "(select s.* from (\n" +
                    "(\n" +
                    "select scheme_id,mapping_school_id school_id,work_id,finyr_id,no_wrksanc,unit_cost,sanc_amt,a.record_status,district_id,b.block_id,c.project_id ,amount_released,sanc_amt,date_of_receive from master_project  a inner join (select  mapping_project_id,project_id,mapping_school_id,block_id from re_allocation_master_project\n" +
                    "where record_status = 1) b on a.np_id = b.mapping_project_id inner join (select distinct project_id,sum(amount_released) amount_released, max(date_of_receive) date_of_receive from rel_amt_det where record_status = 1\n" +
                    "group by project_id) c on b.project_id = c.project_id\n" +
                    "union\n" +
                    "select scheme_id,school_id,work_id,finyr_id,no_wrksanc,unit_cost,sanc_amt,p.record_status,district_id,block_id,q.project_id,amount_released,sanc_amt,date_of_receive from master_project p \n" +
                    "inner join (select distinct project_id,sum(amount_released) amount_released, max(date_of_receive) date_of_receive from  rel_amt_det where record_status = 1 group by project_id) q on p.np_id = q.project_id\n" +
                    ") ) s) z inner join master_scheme m on z.scheme_id = m.scheme_id inner join master_fisyr n on z.finyr_id = n.year_id\n" +
                    "inner join master_school o on z.school_id = o.school_id inner join master_district t on z.district_id = t.district_id\n" +
                    "inner join master_block u on z.block_id = u.block_id inner join master_work w on z.work_id = w.work_id \n" +
                    "inner join master_workcatg x on w.workcatg_id = x.workcatg_id where z.school_id = CAST(? AS INTEGER) and z.finyr_id=CAST(? AS INTEGER)";

            // Both arguments are bound as strings and cast to integers in the query, so a school
            // id passed as "12" matches the stored number 12.
            Cursor cursor = origin_db.rawQuery(sql, new String[]{String.valueOf(schoolId), String.valueOf(finYearId)});
            if (cursor.moveToFirst()) {
                do {
                    ProjectListModel projectListModel = new ProjectListModel();
                    projectListModel.setSchemeId(cursor.getString(cursor.getColumnIndex("scheme_id")));
                    projectListModel.setSchoolId(cursor.getString(cursor.getColumnIndex("school_id")));
                    projectListModel.setSchoolName(cursor.getString(cursor.getColumnIndex("school_name")));
                    projectListModel.setWorkId(cursor.getString(cursor.getColumnIndex("work_id")));
                    projectListModel.setFinacialYearID(cursor.getString(cursor.getColumnIndex("finyr_id")));
                    projectListModel.setNo_wrksanc(cursor.getString(cursor.getColumnIndex("no_wrksanc")));
                    // unit_cost is read with getDouble and the block and district ids with getInt;
                    // every other field is read as a string.
                    projectListModel.setUnit_cost(cursor.getDouble(cursor.getColumnIndex("unit_cost")));
                    projectListModel.setSanc_amt(cursor.getString(cursor.getColumnIndex("sanc_amt")));
                    projectListModel.setBlock(cursor.getString(cursor.getColumnIndex("block_name")));
                    projectListModel.setDistrict(cursor.getString(cursor.getColumnIndex("district_name")));
                    projectListModel.setBlockId(cursor.getInt(cursor.getColumnIndex("block_id")));
                    projectListModel.setDistrictId(cursor.getInt(cursor.getColumnIndex("district_id")));
                    projectListModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                    projectListModel.setDateOfRecieve(cursor.getString(cursor.getColumnIndex("date_of_receive")));
                    projectListModel.setScheme(cursor.getString(cursor.getColumnIndex("scheme")));
                    projectListModel.setYear(cursor.getString(cursor.getColumnIndex("year_desc")));
                    projectListModel.setCatDesc(cursor.getString(cursor.getColumnIndex("catg_desc")));
                    projectListModel.setCategory(cursor.getString(cursor.getColumnIndex("catg_desc")));
                    projectListModel.setWorkCatId(cursor.getString(cursor.getColumnIndex("workcatg_id")));
                    projectListModel.setWorkDescId(cursor.getString(cursor.getColumnIndex("work_desc_id")));
                    projectListModel.setWorkDesc(cursor.getString(cursor.getColumnIndex("work_desc")));
                    projectListModel.setAmount(cursor.getString(cursor.getColumnIndex("amount_released")));
                    array_list.add(projectListModel);
                } while (cursor.moveToNext());
            }
            return  array_list;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists every funded project with its planned dates and day counts for delay tracking; it
     * takes no filter. The source uses UNION ALL, so a project present in both branches is
     * returned twice. Rows whose latest date_of_receive is empty are excluded, and so are rows
     * where it is NULL, because NULL != '' is not true. Returns null if the query throws.
     */
    public ArrayList<DelayedProjectsModel> getDelayedProjects(){
        try{
            ArrayList<DelayedProjectsModel> array_list = new ArrayList<>();
            SQLiteDatabase origin_db = this.getReadableDatabase();
            // no_proposed_days is the planned span from planned_st_date to planned_end_date.
            // no_days counts the days from constrn_release_date to today, and no_days_delay is the
            // absolute gap between the two. For a 90-day plan, 120 days since release gives 30,
            // and 60 days since release also gives 30. Without a baseline row the left join yields
            // NULL dates, and coalesce turns all three counts into 0.
            String sql = " select total.*,constrn_level_id,planned_st_date,planned_end_date,school_name,coalesce(cast(julianday(date(planned_end_date))-julianday(date(planned_st_date)) as integer),0) no_proposed_days, coalesce(cast(julianday(current_date)-julianday(date(constrn_release_date)) as integer),0) no_days, coalesce(cast(case when julianday(current_date)-julianday(date(constrn_release_date)) > julianday(date(planned_end_date))-julianday(date(planned_st_date)) then(julianday(current_date)-julianday(date(constrn_release_date))) - (julianday(date(planned_end_date))-julianday(date(planned_st_date))) else (julianday(date(planned_end_date))-julianday(date(planned_st_date))) - (julianday(current_date)-julianday(date(constrn_release_date))) end as integer),0) no_days_delay " +
                    " from(select a.scheme_id,mapping_school_id school_id,a.work_id,a.finyr_id, no_wrksanc,unit_cost,sanc_amt,a.record_status,district_id,b.block_id,c.project_id , amount_released,sanc_amt,date_of_receive from master_project  a" +
                    " inner join (select  mapping_project_id,project_id,mapping_school_id, block_id from re_allocation_master_project" +
                    "  where record_status = 1) b " +
                    " on a.np_id = b.mapping_project_id" +
                    " inner join (select distinct project_id, sum(amount_released) amount_released, max(date_of_receive) date_of_receive " +
                    " from rel_amt_det where record_status = 1" +
                    "  group by project_id) c on  b.project_id = c.project_id " +
                    " union all " +
                    " select scheme_id,school_id,work_id,finyr_id, no_wrksanc,unit_cost,sanc_amt,p.record_status,district_id,block_id,q.project_id, amount_released,sanc_amt,date_of_receive from master_project p" +
                    "   inner join (select distinct project_id,sum(amount_released)  amount_released, max(date_of_receive) date_of_receive from  " +
                    " rel_amt_det where record_status = 1 group by project_id) q " +
                    " on p.np_id = q.project_id) total" +
                    "  left join master_project_baseline mpb on total.project_id = mpb.project_id " +
                    " inner join master_scheme ms on total.scheme_id = ms.scheme_id " +
                    " inner join master_fisyr n on total.finyr_id = n.year_id" +
                    "  inner join master_school o on total.school_id = o.school_id inner join master_district t on total.district_id = t.district_id " +
                    " inner join master_block u on total.block_id = u.block_id inner join master_work w on total.work_id = w.work_id inner join master_workcatg x on w.workcatg_id = x.workcatg_id where   (date_of_receive != '') ";

            // The query has no placeholders, so null is passed as the selection arguments.
            Cursor cursor = origin_db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    DelayedProjectsModel delayedProjectsModel = new DelayedProjectsModel();
                    delayedProjectsModel.setScheme_id(cursor.getString(cursor.getColumnIndex("scheme_id")));
                    delayedProjectsModel.setSchool_id(cursor.getString(cursor.getColumnIndex("school_id")));
                    delayedProjectsModel.setWork_id(cursor.getString(cursor.getColumnIndex("work_id")));
                    delayedProjectsModel.setFinyr_id(cursor.getString(cursor.getColumnIndex("finyr_id")));
                    delayedProjectsModel.setNo_wrksanc(cursor.getString(cursor.getColumnIndex("no_wrksanc")));
                    delayedProjectsModel.setUnit_cost(cursor.getString(cursor.getColumnIndex("unit_cost")));
                    delayedProjectsModel.setSanc_amt(cursor.getString(cursor.getColumnIndex("sanc_amt")));
                    delayedProjectsModel.setRecord_status(cursor.getString(cursor.getColumnIndex("record_status")));
                    delayedProjectsModel.setDistrict_id(cursor.getString(cursor.getColumnIndex("district_id")));
                    delayedProjectsModel.setBlock_id(cursor.getString(cursor.getColumnIndex("block_id")));
                    delayedProjectsModel.setProject_id(cursor.getString(cursor.getColumnIndex("project_id")));
                    delayedProjectsModel.setAmount_released(cursor.getString(cursor.getColumnIndex("amount_released")));
                    delayedProjectsModel.setDate_of_receive(cursor.getString(cursor.getColumnIndex("date_of_receive")));
                    delayedProjectsModel.setConstrn_level_id(cursor.getString(cursor.getColumnIndex("constrn_level_id")));
                    delayedProjectsModel.setPlanned_st_date(cursor.getString(cursor.getColumnIndex("planned_st_date")));
                    delayedProjectsModel.setPlanned_end_date(cursor.getString(cursor.getColumnIndex("planned_end_date")));
                    delayedProjectsModel.setNo_proposed_days(cursor.getString(cursor.getColumnIndex("no_proposed_days")));
                    delayedProjectsModel.setNo_days(cursor.getString(cursor.getColumnIndex("no_days")));
                    delayedProjectsModel.setNo_days_delayed(cursor.getString(cursor.getColumnIndex("no_days_delay")));
                    delayedProjectsModel.setSchool_name(cursor.getString(cursor.getColumnIndex("school_name")));
                    array_list.add(delayedProjectsModel);
                } while (cursor.moveToNext());
            }
            return  array_list;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Upserts reallocation rows from a JSON batch, keyed by slno. Every listed key must be present
     * on each object, because org.json's getString throws JSONException for a missing key. That
     * exception ends the loop and returns false. No transaction wraps the loop, so rows already
     * written stay. Values are stored as text, and the integer columns convert them by affinity.
     */
    public boolean insertNewreallocationDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                // This method builds a fresh ContentValues for each object. The other upserts
                // reuse one instance and overwrite every key on each pass.
                ContentValues contentValues = new ContentValues();
                contentValues.put("slno",obj.getString("slno"));
                contentValues.put("project_id", obj.getString("project_id"));
                contentValues.put("scheme_id", obj.getString("scheme_id"));
                contentValues.put("finyr_id", obj.getString("finyr_id"));
                contentValues.put("school_id", obj.getString("school_id"));
                contentValues.put("mapping_school_id", obj.getString("mapping_school_id"));
                contentValues.put("district_id", obj.getString("district_id"));
                contentValues.put("block_id", obj.getString("block_id"));
                contentValues.put("allocated_units", obj.getString("allocated_units"));
                contentValues.put("balance_unit", obj.getString("balance_unit"));
                contentValues.put("sanc_amt", obj.getString("sanc_amt"));
                contentValues.put("steps", obj.getString("steps"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("work_id", obj.getString("work_id"));
                contentValues.put("mapping_project_id", obj.getString("mapping_project_id"));
                contentValues.put("record_status", obj.getString("record_status"));
                // CONFLICT_REPLACE deletes any existing row with the same slno and inserts the new
                // one. insertWithOnConflict returns -1 only when the insert fails, and the update
                // by slno is then a second attempt with the same values.
                int recordInserted = (int) db.insertWithOnConflict("re_allocation_master_project", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("re_allocation_master_project", contentValues, "slno=?", new String[]{obj.getString("slno")});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts schools keyed by school_id, storing only block_id, school_id and school_name.
     * REPLACE deletes and reinserts a row, so the other columns of a replaced school become NULL.
     * A JSON error returns false and keeps the rows written before it.
     */
    public boolean insertNewmasterSchoolDataToLocalDB(JSONArray response){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // One ContentValues is reused for every object, and each pass overwrites all of its
            // keys. Any key added later must be put for every object, or the previous object's
            // value would carry over.
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("block_id", obj.getString("block_id"));
                contentValues.put("school_id", obj.getString("school_id"));
                contentValues.put("school_name", obj.getString("school_name"));

                int recordInserted = (int) db.insertWithOnConflict("master_school", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_school", contentValues, "school_id=?", new String[]{obj.getString("school_id")});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts projects keyed by project_id. The np_id stored here is the key the list queries use
     * to reach releases and reallocations.
     */
    public boolean insertNewmasterprojectDataToLocalDB(JSONArray response){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("project_id", obj.getString("project_id"));
                contentValues.put("scheme_id", obj.getString("scheme_id"));
                contentValues.put("school_id", obj.getString("school_id"));
                contentValues.put("work_id", obj.getString("work_id"));
                contentValues.put("finyr_id", obj.getString("finyr_id"));
                contentValues.put("no_wrksanc", obj.getString("no_wrksanc"));
                contentValues.put("unit_cost", obj.getString("unit_cost"));
                contentValues.put("sanc_amt", obj.getString("sanc_amt"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("district_id", obj.getString("district_id"));
                contentValues.put("block_id", obj.getString("block_id"));
                contentValues.put("np_id", obj.getString("np_id"));


                // REPLACE acts on project_id. The -1 branch retries as an update of the same
                // project with the same values.
                int recordInserted = (int) db.insertWithOnConflict("master_project", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_project", contentValues, "project_id=?", new String[]{obj.getString("project_id")});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets the receive date on every release row of the project, so the grouped
     * max(date_of_receive) in the list queries becomes this date. The date is converted by
     * AppUtils.changeDateFormat before it is stored. modified_on is today in yyyy-MM-dd. Any
     * exception gives false.
     */
    public boolean updateStartProjectData(String dateOfReceive,String userName,String projectId) {
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
        String dateOfCreation = ft.format(new Date());
        Log.v("",AppUtils.changeDateFormat(dateOfReceive)+"-"+userName+dateOfCreation);
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("update rel_amt_det set date_of_receive=?, modified_by=?, modified_on=? where project_id=?",
                    new Object[]{String.valueOf(AppUtils.changeDateFormat(dateOfReceive)), String.valueOf(userName), dateOfCreation, String.valueOf(projectId)});
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the amounts of a project's baseline, matched on project, year, work and scheme.
     * constrn_release_date is returned as the last inspection date, because
     * updateMasterProjectBaseLine writes each inspection date into that column. Returns an empty
     * list when no baseline exists and null if the query throws.
     */
    public ArrayList< InspectionDetails > getInspectiondetails(String projectId,String schemeId,String finYearId,String workId) {
        try {
            ArrayList<InspectionDetails> arrayList = new ArrayList<>();
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "select constrn_release_date,total_amount_expended, balance_amount \n" +
                    "from master_project_baseline \n" +
                    "where project_id=? and finyr_id=? and work_id=? and scheme_id=?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(projectId), String.valueOf(finYearId), String.valueOf(workId), String.valueOf(schemeId)});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    InspectionDetails inspectionDetails = new InspectionDetails();
                    inspectionDetails.setTotalWithdrawnAmount(cursor.getFloat(cursor.getColumnIndex("total_amount_expended")));
                    inspectionDetails.setBalanceAmount(cursor.getFloat(cursor.getColumnIndex("balance_amount")));
                    inspectionDetails.setLastInspectionDate(cursor.getString(cursor.getColumnIndex("constrn_release_date")));
                    arrayList.add(inspectionDetails);
                } while (cursor.moveToNext());
            }
            return arrayList;
        }catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Upserts schemes keyed by scheme_id, overwriting every key of the shared ContentValues on
     * each pass.
     */
    public boolean insertNewmasterSchemaDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("scheme_id", obj.getString("scheme_id"));
                contentValues.put("scheme", obj.getString("scheme"));
                contentValues.put("scheme_desc", obj.getString("scheme_desc"));
                contentValues.put("record_status", obj.getString("record_status"));

                int recordInserted = (int) db.insertWithOnConflict("master_scheme", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_scheme", contentValues, "scheme_id=?", new String[]{obj.getString("scheme_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts works. A row can conflict on work_id or on the unique index over work_id and
     * finyr_id, and REPLACE removes whichever existing row conflicts before inserting. created_by
     * is not among the values, so it is NULL on every row written here.
     */
    public boolean insertNewmasterworkDataToLocalDB(JSONArray response){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("work_id", obj.getString("work_id"));
                contentValues.put("workcatg_id", obj.getString("workcatg_id"));
                contentValues.put("work_desc", obj.getString("work_desc"));
                contentValues.put("cost_pu", obj.getString("cost_pu"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("work_desc_id", obj.getString("work_desc_id"));
                contentValues.put("finyr_id", obj.getString("finyr_id"));

                int recordInserted = (int) db.insertWithOnConflict("master_work", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_work", contentValues, "work_id=?", new String[]{obj.getString("work_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts work descriptions keyed by work_desc_id, storing the category each one belongs to.
     */
    public boolean insertNewmasterworkDescDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("work_desc_id", obj.getString("work_desc_id"));
                contentValues.put("workcatg_id", obj.getString("workcatg_id"));
                contentValues.put("work_desc", obj.getString("work_desc"));

                int recordInserted = (int) db.insertWithOnConflict("master_work_desc", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_work_desc", contentValues, "work_desc_id=?", new String[]{obj.getString("work_desc_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts delay reasons keyed by delay_reason_id. getDelayReason later returns them
     * unfiltered.
     */
    public boolean insertNewmasterDelayReasonDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("delay_reason_id", obj.getString("delay_reason_id"));
                contentValues.put("delay_reason", obj.getString("delay_reason"));

                int recordInserted = (int) db.insertWithOnConflict("master_delay_reasons", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_delay_reasons", contentValues, "delay_reason_id=?", new String[]{obj.getString("delay_reason_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts construction levels keyed by construction_id. cumu_timeline and start_date are
     * optional. A present value is read as a long and stored as its decimal text, and a missing
     * key stores the empty string; for example, a cumu_timeline of 45 is stored as "45". getLong
     * throws for a present value that is not numeric, which ends the batch with false.
     */
    public boolean insertNewmastertTimelineDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = response.getJSONObject(i);
                contentValues.put("construction_id", obj.getString("construction_id"));
                contentValues.put("workcatg_id", obj.getString("workcatg_id"));
                contentValues.put("catg_desc", obj.getString("catg_desc"));
                contentValues.put("work_desc_id", obj.getString("work_desc_id"));
                contentValues.put("work_desc", obj.getString("work_desc"));
                contentValues.put("construction_levels", obj.getString("construction_levels"));
                contentValues.put("timeline", obj.getString("timeline"));
                contentValues.put("cumu_timeline", (obj.has("cumu_timeline") ? obj.getLong("cumu_timeline") : "")+"");
                contentValues.put("start_date", (obj.has("start_date") ? obj.getLong("start_date") : "")+"");
                contentValues.put("cnstrn_level_id", obj.getString("cnstrn_level_id"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("construction_level_status", obj.getString("construction_level_status"));

                int recordInserted = (int) db.insertWithOnConflict("master_construction_timeline", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_construction_timeline", contentValues, "construction_id=?", new String[]{obj.getString("construction_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts baselines keyed by baseline_id. Downloaded rows get upload_status 1, so
     * getProjectDetails later returns them as pending when their created_by equals the user it is
     * given.
     */
    public boolean insertNewmasterprojectBaselineDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                // baseline_id is put as a long here, while the fallback update matches it by its
                // string form. The integer affinity of the key makes both forms compare as the
                // same number.
                contentValues.put("baseline_id", obj.getLong("baseline_id"));
                contentValues.put("project_id", obj.getString("project_id"));
                contentValues.put("finyr_id", obj.getString("finyr_id"));
                contentValues.put("work_id", obj.getString("work_id"));
                contentValues.put("scheme_id", obj.getString("scheme_id"));
                contentValues.put("constrn_level_id", obj.getString("constrn_level_id"));
                contentValues.put("constrn_release_date", obj.getString("constrn_release_date"));
                contentValues.put("constrn_release_amt", obj.getString("constrn_release_amt"));
                contentValues.put("planned_st_date", obj.getString("planned_st_date"));
                contentValues.put("planned_end_date", obj.getString("planned_end_date"));
                contentValues.put("total_amount_approved", obj.getString("total_amount_approved"));
                contentValues.put("total_amount_released", obj.getString("total_amount_released"));
                contentValues.put("total_amount_expended", obj.getString("total_amount_expended"));
                contentValues.put("balance_amount", obj.getString("balance_amount"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("upload_status","1");

                // upload_status is only set after all other fields.
                int recordInserted = (int) db.insertWithOnConflict("master_project_baseline", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_project_baseline", contentValues, "baseline_id=?", new String[]{obj.getString("baseline_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts release rows keyed by release_id. A date_of_receive coming from the server replaces
     * any date set locally by updateStartProjectData.
     */
    public boolean insertNewmasterRelAmountDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("release_id", obj.getString("release_id"));
                contentValues.put("project_id", obj.getString("project_id"));
                contentValues.put("amount_released", obj.getString("amount_released"));
                contentValues.put("date_of_rel", obj.getString("date_of_rel"));
                contentValues.put("phase", obj.getString("phase"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("date_of_receive", obj.getString("date_of_receive"));

                int recordInserted = (int) db.insertWithOnConflict("rel_amt_det", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("rel_amt_det", contentValues, "release_id=?", new String[]{obj.getString("release_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts financial years keyed by year_id.
     */
    public boolean insertNewmasterFinaceyrDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("year_id", obj.getString("year_id"));
                contentValues.put("year_desc", obj.getString("year_desc"));
                contentValues.put("record_status", obj.getString("record_status"));

                int recordInserted = (int) db.insertWithOnConflict("master_fisyr", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_fisyr", contentValues, "year_id=?", new String[]{obj.getString("year_id")});
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Upserts inspection history keyed by inspection_id. upload_status is not written, so
     * downloaded rows hold NULL there and getInspectionDetails does not send them back. A local
     * row that is replaced by one with the same id loses its pending flag.
     */
    public boolean insertNewmasterInspectionDetailsDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("inspection_id", obj.getString("inspection_id"));
                contentValues.put("finyr_id", obj.getString("finyr_id"));
                contentValues.put("project_id", obj.getString("project_id"));
                contentValues.put("work_id", obj.getString("work_id"));
                contentValues.put("construction_level_id", obj.getString("construction_level_id"));
                contentValues.put("inspection_date", obj.getString("inspection_date"));
                contentValues.put("amount_expended", obj.getString("amount_expended"));
                contentValues.put("delay_reason_id", obj.getString("delay_reason_id"));
                contentValues.put("remarks", obj.getString("remarks"));
                contentValues.put("const_level_status", obj.getString("const_level_status"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("curr_inspn_stage", obj.getString("curr_inspn_stage"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("school_longitude", obj.getString("school_longitude"));
                contentValues.put("school_latitude", obj.getString("school_latitude"));

                int recordInserted = (int) db.insertWithOnConflict("tc_inspection_details", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("tc_inspection_details", contentValues, "inspection_id=?", new String[]{obj.getString("inspection_id")});
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns every delay reason, in no set order, with ids and texts as strings. An empty table
     * gives an empty list.
     */
    public ArrayList<DelayReason> getDelayReason(){
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<DelayReason> array_list = new ArrayList<DelayReason>();
        Cursor cursor = database.rawQuery("select * from master_delay_reasons",null);
        if(cursor!=null && cursor.moveToFirst()){
            do{
                DelayReason delayReason = new DelayReason();

                delayReason.setDelay_reason_id(cursor.getString(cursor.getColumnIndex("delay_reason_id")));
                delayReason.setDelay_reason(cursor.getString(cursor.getColumnIndex("delay_reason")));
                array_list.add(delayReason);
            }while(cursor.moveToNext());
        }
        return array_list;
    }

    /**
     * Upserts work categories keyed by workcatg_id.
     */
    public boolean insertNewmasterWorkCategoryDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("workcatg_id", obj.getString("workcatg_id"));
                contentValues.put("catg_desc", obj.getString("catg_desc"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));

                int recordinserted = (int) db.insertWithOnConflict("master_workcatg",null,contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordinserted == -1){
                    db.update("master_workcatg", contentValues, "workcatg_id=?", new String[]{obj.getString("workcatg_id")});
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Upserts districts keyed by district_id, including lastmodified.
     */
    public boolean insertNewmasterDistrictDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("district_id", obj.getString("district_id"));
                contentValues.put("district_name", obj.getString("district_name"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("lastmodified", obj.getString("lastmodified"));

                int recordinserted = (int) db.insertWithOnConflict("master_district",null,contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordinserted == -1){
                    db.update("master_district", contentValues, "district_id=?", new String[]{obj.getString("district_id")});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Upserts blocks keyed by block_id. The column's numeric affinity stores a string id such as
     * "12" as a number.
     */
    public boolean insertNewmasterBlockDataToLocalDB(JSONArray response){
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);

                contentValues.put("block_id", obj.getString("block_id"));
                contentValues.put("district_id", obj.getString("district_id"));
                contentValues.put("block_name", obj.getString("block_name"));
                contentValues.put("created_by", obj.getString("created_by"));
                contentValues.put("created_on", obj.getString("created_on"));
                contentValues.put("modified_by", obj.getString("modified_by"));
                contentValues.put("modified_on", obj.getString("modified_on"));
                contentValues.put("record_status", obj.getString("record_status"));
                contentValues.put("lastmodified", obj.getString("lastmodified"));

                int recordInserted = (int) db.insertWithOnConflict("master_block", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("master_block", contentValues, "block_id=?", new String[]{obj.getString("block_id")});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the date_of_receive of the first release row found for the project, or "" when the
     * project has no release rows. Returns null when the stored value is NULL. With several
     * release rows there is no ORDER BY, so the row returned is whichever SQLite yields first.
     */
    public String checkProjectDateOfRecive(String project) {
        sqliteDatabase = this.getReadableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT date_of_receive FROM rel_amt_det where project_id = ?", new String[]{String.valueOf(project)});
        String dateOfReceive = "";
        if (cursor.moveToFirst()){
            dateOfReceive = cursor.getString(cursor.getColumnIndex("date_of_receive"));
        }
        cursor.close();
        return dateOfReceive;
    }

    /**
     * Lists the construction levels defined for a work category and description, with
     * cumu_timeline read as an int. Returns null if the query throws.
     */
    public ArrayList<ConstructionLevel> getConstructionLevelListData(String isWorkCatId,String isWorkDescID){
        try{
            ArrayList<ConstructionLevel> array_list = new ArrayList<>();
            SQLiteDatabase database = this.getReadableDatabase();
            String query = "  select construction_levels,cnstrn_level_id,construction_level_status , cumu_timeline from master_construction_timeline where workcatg_id=? and work_desc_id=?";
            Log.v("QueryConslevel->",query);

            Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(isWorkCatId), String.valueOf(isWorkDescID)});
            if(cursor.moveToFirst()){
                do {
                    ConstructionLevel constructionLevel = new ConstructionLevel();
                    constructionLevel.setConstruction_levels(cursor.getString(cursor.getColumnIndex("construction_levels")));
                    constructionLevel.setCnstrn_level_id(cursor.getInt(cursor.getColumnIndex("cnstrn_level_id")));
                    constructionLevel.setConstruction_level_status(cursor.getInt(cursor.getColumnIndex("construction_level_status")));
                    constructionLevel.setCumu_timeline(cursor.getInt(cursor.getColumnIndex("cumu_timeline")));
                    array_list.add(constructionLevel);
                }while (cursor.moveToNext());
            }
            return array_list;
        }catch(Exception e){
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Creates a local baseline for a project being started. total_duration is looked up in
     * cnstrn_timeline by the project's work description and category, and defaults to 0 when no
     * row exists. baseline_id is omitted, so SQLite assigns the next rowid.
     */
    public void insertprojectBaseline(String userName, ProjectListModel projectListModel,String actualStartDate) {
        String plandEndDate = "";

        SQLiteDatabase sqliteDatabase = this.getWritableDatabase();
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
        String dateOfCreation = ft.format(new Date());
        // An empty result here makes today the planned start and today plus total_duration the
        // planned end.
        String startDate = AppUtils.changeDateFormat(actualStartDate);
        Calendar calendar = Calendar.getInstance();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT total_duration FROM cnstrn_timeline WHERE work_desc_id=? AND workcatg_id=?",
                new String[]{String.valueOf(projectListModel.getWorkDescId()), String.valueOf(projectListModel.getWorkCatId())});
        int totalDuration = 0;
        if (cursor.moveToFirst()){
            totalDuration = cursor.getInt(cursor.getColumnIndex("total_duration"));
        }
        cursor.close();
        Log.v("",""+totalDuration);
        // An empty converted start skips the parsing and leaves plandEndDate empty.
        if(!TextUtils.isEmpty(startDate)) {
            // The converted date must contain a space, and the text before it must be year, month
            // and day separated by '-'. A value without a space throws
            // StringIndexOutOfBoundsException out of this method, because this part is outside any
            // try.
            String dateStr = startDate.substring(0, startDate.indexOf(' '));
            String[] dateArray = dateStr.split("-");
            int day = Integer.parseInt(dateArray[2]);
            int month = Integer.parseInt(dateArray[1]);
            int year = Integer.parseInt(dateArray[0]);
            // c1 starts from the current time, and only its day, month and year are replaced.
            // Calendar months are zero-based, hence month - 1.
            Calendar c1 = Calendar.getInstance();
            c1.set(Calendar.DAY_OF_MONTH, day);
            c1.set(Calendar.MONTH, month - 1);
            c1.set(Calendar.YEAR, year);

            // Calendar.add carries over month and year ends. For example, day 20 plus 15 days
            // lands on day 4 of the next month after a 31-day month, or day 5 after a 30-day
            // month.
            c1.add(Calendar.DAY_OF_MONTH, totalDuration);
            plandEndDate = ft.format(c1.getTime());
        }
        // This end date counts from the current time, so a duration of 30 gives today plus 30
        // days. It is stored only when no usable start date is given.
        calendar.add(Calendar.DAY_OF_MONTH, totalDuration);
        String defaultEndDate = ft.format(calendar.getTime());
        System.out.println(defaultEndDate);

        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("project_id", projectListModel.getProjectId());
            contentValues.put("finyr_id", projectListModel.getFinacialYearID());
            contentValues.put("work_id", projectListModel.getWorkId());
            contentValues.put("scheme_id", projectListModel.getSchemeId());
            if(!TextUtils.isEmpty(startDate)) {
                contentValues.put("planned_st_date", startDate);
            }else{
                contentValues.put("planned_st_date", dateOfCreation);
            }
            // The end date computed from the supplied start is used only when both that date and
            // the start are non-empty; otherwise the today-based end date applies.
            if(!TextUtils.isEmpty(plandEndDate) && !TextUtils.isEmpty(startDate)) {
                contentValues.put("planned_end_date", plandEndDate);
            }else{
                contentValues.put("planned_end_date", defaultEndDate);
            }

            // The released amount fills both total_amount_released and balance_amount, and
            // expended starts at 0. updateMasterProjectBaseLine later moves amounts from balance
            // to expended.
            contentValues.put("total_amount_approved", projectListModel.getSanc_amt());
            contentValues.put("total_amount_released", projectListModel.getAmount());
            contentValues.put("total_amount_expended", 0);
            contentValues.put("balance_amount", projectListModel.getAmount());
        }catch (Exception e){
            e.printStackTrace();
            // A failure while filling the values returns before the insert, so no baseline row is
            // written.
            return;
        }
        try {
                contentValues.put("created_by", userName);
                contentValues.put("created_on", dateOfCreation);
                contentValues.put("record_status", 1);
                // upload_status 1 queues the new baseline for getProjectDetails. record_status 1
                // lets updateMasterProjectBaseLine find it.
                contentValues.put("upload_status", 1);
                 sqliteDatabase.insert("master_project_baseline", null, contentValues);
            }catch (Exception e){
        }
    }

    /**
     * Tests whether a baseline exists. Returns the project id from the first matching baseline
     * row, or "" when there is none.
     */
    public String checkProjectIdOnBaseLine(String projectid) {
        sqliteDatabase = this.getReadableDatabase();
            Cursor cursor = sqliteDatabase.rawQuery("SELECT project_id FROM master_project_baseline where project_id = ?", new String[]{String.valueOf(projectid)});
        String projectId = "";
        if (cursor != null && cursor.moveToFirst()){
                projectId = cursor.getString(cursor.getColumnIndex("project_id"));
        }
        cursor.close();
        return projectId;
    }

    /**
     * Writes an inspection row that records only a level change, with no amount or delay reason.
     * When the model has no created_on, today is used and also written back into the model.
     */
    public void insertInspectionDetails(InspectionDetail inspectionDetail, int record_status,
                                        int const_level_status, int construction_level_id,
                                        int curr_inspn_stage) {
        try {
            // Only a null or empty created_on is replaced; a supplied value is kept.
            if (TextUtils.isEmpty(inspectionDetail.getCreated_on())){
                SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
                String dateOfCreation = ft.format(new Date());
                inspectionDetail.setCreated_on(dateOfCreation);
            }
            // inspection_id is computed inside the INSERT as the current maximum plus one, or 1 on
            // an empty table. For example, existing ids 1 to 7 give 8. const_level_status,
            // record_status and curr_inspn_stage come from their parameters. Fixed literals fill
            // amount_expended '0', delay_reason_id '0', remarks 'NA', coordinates '0.0' and
            // upload_status '1', so the row is queued for upload.
            getWritableDatabase().execSQL(
                    "INSERT INTO tc_inspection_details(inspection_id, finyr_id, project_id, work_id, construction_level_id," +
                            "inspection_date, amount_expended, delay_reason_id, remarks, const_level_status, \r\n" +
                            "\t\t\trecord_status, curr_inspn_stage, created_on, created_by,school_latitude,school_longitude,upload_status)\r\n" +
                            "\t\t\tVALUES (case when (select  max(inspection_id) from tc_inspection_details) is null then 1 else (select max(COALESCE(inspection_id,0))+1 from tc_inspection_details)end,\r\n" +
                            "\t\t\t ?, ?, ?, '"+construction_level_id+
                            "', ?, '0', '0', 'NA', '"+const_level_status+"',  '"+record_status+"', '"+curr_inspn_stage+"', ? , ?, '0.0','0.0','1' )",
                    new Object[]{String.valueOf(inspectionDetail.getFinyr_id()), String.valueOf(inspectionDetail.getProject_id()),
                            String.valueOf(inspectionDetail.getWork_id()), String.valueOf(inspectionDetail.getInspection_date()),
                            String.valueOf(inspectionDetail.getCreated_on()), String.valueOf(inspectionDetail.getCreated_by())});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the project id and its highest construction_level_id among inspections with
     * record_status '1'. Grouping a single project yields at most one row. The map is therefore
     * empty when no such inspection exists, or holds project_id as a Long and
     * construction_level_id as an Integer.
     */
    public Map<String, Object> checkInspectedProject(String projectId, String workId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT  project_id,max(construction_level_id) construction_level_id FROM tc_inspection_details WHERE project_id=? AND record_status='1' GROUP BY project_id",
                new String[]{String.valueOf(projectId)});
        Map<String, Object> map = new HashMap<>();
        if (cursor.moveToFirst()) {
            map.put("project_id", cursor.getLong(cursor.getColumnIndex("project_id")));
            map.put("construction_level_id", cursor.getInt(cursor.getColumnIndex("construction_level_id")));
        }
        cursor.close();
        return map;
    }

    /**
     * Upserts total durations keyed by work_desc_id, so cnstrn_timeline holds one row per work
     * description.
     */
    public boolean insertNewmastercnstrnTimelineJsonarrayDataToLocalDB(JSONArray response){
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            for (int i=0; i<response.length(); i++){
                JSONObject obj = (JSONObject) response.get(i);
                contentValues.put("workcatg_id", obj.getString("workcatg_id"));
                contentValues.put("catg_desc", obj.getString("catg_desc"));
                contentValues.put("work_desc_id", obj.getString("work_desc_id"));
                contentValues.put("work_desc", obj.getString("work_desc"));
                contentValues.put("total_duration", obj.getString("total_duration"));

                int recordInserted = (int) db.insertWithOnConflict("cnstrn_timeline", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (recordInserted == -1){
                    db.update("cnstrn_timeline", contentValues, "work_desc_id=?", new String[]{obj.getString("work_desc_id")});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Counts units for the dashboard over every funded project. Units come from allocated_units
     * for reallocations and from no_wrksanc for direct releases, through the same merged source as
     * getSchoolListBasedonUser. Returns the result as one ProjectCount, or null if the query
     * throws.
     */
    public ArrayList<ProjectCount> getProjectCount(long finYearId) {
        sqliteDatabase = this.getReadableDatabase();
        ArrayList<ProjectCount> array_list = new ArrayList<>();
        // Each SUM over a CASE without ELSE adds only the matching rows and yields NULL when none
        // match, so a setter can receive null. Category 1001 counts as started at levels 1 to 8
        // and completed from 9; category 1002 counts as started at levels 1 to 2 and completed
        // from 3. Pending covers an empty receive date, a missing baseline, or level 0 with a
        // receive date. For example, a 1001 project with 3 units at level 5 adds 3 to both total
        // and started.
        String query = "select sum(allocated_units) total_projects,\n" +
                "                sum(case when date_of_receive != '' and workcatg_id = 1001 and (constrn_level_id < 9 and constrn_level_id > 0) then allocated_units when date_of_receive != '' and workcatg_id = 1002 and (constrn_level_id < 3 and constrn_level_id > 0)then allocated_units end) projects_started,\n" +
                "                sum(case when date_of_receive != '' and workcatg_id = 1001 and constrn_level_id >=9 then allocated_units when date_of_receive !='' and workcatg_id = 1002 and constrn_level_id >=3 then allocated_units end) projects_completed,\n" +
                "                sum(case when (date_of_receive ='' or constrn_level_id is null) then allocated_units when (date_of_receive <>'' and constrn_level_id =0) then allocated_units end) projects_pending \n" +
                "                from( \n" +
                "                select s.*,mpb.constrn_level_id,x.workcatg_id from ( \n" +
                "                (select work_id,finyr_id,district_id,c.project_id,allocated_units,case when a.block_id<>b.block_id then b.block_id else a.block_id end block_id,case when a.school_id <> b.mapping_school_id then b.mapping_school_id else a.school_id end school_id,date_of_receive from master_project  a inner join (select mapping_project_id,project_id,block_id,mapping_school_id,allocated_units from re_allocation_master_project\n" +
                "                where record_status = 1) b on a.np_id = b.mapping_project_id inner join (select distinct project_id,max(date_of_receive) date_of_receive from rel_amt_det where record_status = 1\n" +
                "                group by project_id) c on b.project_id = c.project_id\n" +
                "                union\n" +
                "                select work_id,finyr_id,district_id,q.project_id,no_wrksanc,block_id,school_id,date_of_receive\n" +
                "                 from master_project p \n" +
                "                inner join (select distinct project_id,sum(amount_released) amount_released,max(date_of_receive) date_of_receive from  rel_amt_det where record_status = 1 group by project_id) q on p.np_id = q.project_id\n" +
                "                )) s left join master_school o on s.school_id = o.school_id inner join master_district t on s.district_id = t.district_id\n" +
                "                inner join master_block u on s.block_id = u.block_id inner join master_work w on s.work_id = w.work_id \n" +
                "                inner join master_workcatg x on w.workcatg_id = x.workcatg_id\n" +
                "                left join master_project_baseline mpb on s.project_id = mpb.project_id  \n" +
                "                where school_name is not null ) x ";
        Log.v("Dash_Query", query);
        try {
            // An aggregate without GROUP BY returns exactly one row, so the loop builds one
            // ProjectCount even when no project matches.
            Cursor cursor = sqliteDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    ProjectCount projectCount = new ProjectCount();
                    projectCount.setTotal_projects(cursor.getString(cursor.getColumnIndex("total_projects")));
                    projectCount.setProjects_started(cursor.getString(cursor.getColumnIndex("projects_started")));
                    projectCount.setProjects_completed(cursor.getString(cursor.getColumnIndex("projects_completed")));
                    projectCount.setProjects_not_started(cursor.getString(cursor.getColumnIndex("projects_pending")));
                    array_list.add(projectCount);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return array_list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Appends an inspection row with the amount withdrawn, delay reason, remarks and coordinates
     * from the model. Empty inspection dates default to today and an empty modified_by to
     * userName, and both are written back into the model. inspection_id uses the same max-plus-one
     * rule as insertInspectionDetails. record_status and curr_inspn_stage come from the
     * parameters.
     */
    public boolean insertLastINspection(InspectionDetail inspectionDetail, int record_status ,int curr_inspn_stage, Date toady,String userName, double withdrawAmount){
        Log.v("insertLastINspection","-->"+withdrawAmount);

        sqliteDatabase = this.getReadableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("select balance_amount,total_amount_expended from master_project_baseline where project_id = ? and finyr_id = ? and work_id = ?",
                new String[]{String.valueOf(inspectionDetail.getProject_id()), String.valueOf(inspectionDetail.getFinyr_id()), String.valueOf(inspectionDetail.getWork_id())});
        double balanceamt = 0,totalexp = 0;
        // This parse is outside the try, so a non-numeric const_level_status throws
        // NumberFormatException to the caller.
        int constrnLevel = Integer.parseInt(inspectionDetail.getConst_level_status());
        if (cursor.moveToFirst()){
            balanceamt = cursor.getDouble(cursor.getColumnIndex("balance_amount"));
            totalexp = cursor.getDouble(cursor.getColumnIndex("total_amount_expended"));

        }
        cursor.close();
        Log.v("",""+balanceamt+totalexp+inspectionDetail.getAmountWithdrawn());

        // Returns false when const_level_status is 1 and withdrawAmount is 0.0. The check runs
        // before any write, so a refused call leaves the database unchanged.
        if (constrnLevel == 1 && withdrawAmount == 0.0){
            return false;
        }

        try{
            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
            String dateOfCreation = ft.format(new Date());
            // Null and empty inspection dates both default to today in yyyy-MM-dd.
            if (inspectionDetail.getInspection_date() == null || inspectionDetail.getInspection_date().isEmpty()){
                inspectionDetail.setInspection_date(dateOfCreation);
            }
            if (TextUtils.isEmpty(inspectionDetail.getModified_by())){
                try{
                    inspectionDetail.setModified_by(userName);
                }catch (Exception e){
                    e.printStackTrace();
                    return false;
                }

            }
            if (!TextUtils.isEmpty(inspectionDetail.getModified_on())){
                inspectionDetail.setModified_on(dateOfCreation);
            }
            if ("0".equals(inspectionDetail.getDelay_reason_id())){

            }

        // created_on is bound to the inspection date, and upload_status '1' queues the row for
        // getInspectionDetails. String.valueOf turns a null model field into the text null, which
        // is stored as such.
        String inspectionHistory = "INSERT INTO tc_inspection_details(inspection_id, finyr_id, project_id, work_id, construction_level_id," +
                    "inspection_date, amount_expended, delay_reason_id, remarks, const_level_status, \r\n" +
                    "\t\t\trecord_status, curr_inspn_stage, created_on, created_by,school_latitude,school_longitude,upload_status)\r\n" +
                    "\t\t\tVALUES (case when (select  max(inspection_id) from tc_inspection_details) is null then 1 else (select max(COALESCE(inspection_id,0))+1 from tc_inspection_details)end,\r\n" +
                    "\t\t\t ?, ?, ?, ?, ?, ?, ?, ?, ?,  '"+record_status +
                    "', '"+curr_inspn_stage+"', ? , ?, ?, ?,'1')";
                getWritableDatabase().execSQL(inspectionHistory, new Object[]{
                        String.valueOf(inspectionDetail.getFinyr_id()), String.valueOf(inspectionDetail.getProject_id()),
                        String.valueOf(inspectionDetail.getWork_id()), String.valueOf(inspectionDetail.getConstruction_level_id()),
                        String.valueOf(inspectionDetail.getInspection_date()), String.valueOf(inspectionDetail.getAmountWithdrawn()),
                        String.valueOf(inspectionDetail.getDelay_reason_id()), String.valueOf(inspectionDetail.getRemarks()),
                        String.valueOf(inspectionDetail.getConst_level_status()), String.valueOf(inspectionDetail.getInspection_date()),
                        String.valueOf(inspectionDetail.getCreated_by()), String.valueOf(inspectionDetail.getSchool_latitude()),
                        String.valueOf(inspectionDetail.getSchool_longitude())});
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets curr_inspn_stage on every inspection row of the project that has the given
     * record_status, including earlier rows. upload_status is not changed, so rows already sent
     * stay marked as sent.
     */
    public boolean updateconstructionStage(int curr_inspn_stage,String project_id, int record_status) {
        try {
            getWritableDatabase().execSQL("UPDATE tc_inspection_details SET curr_inspn_stage='"+curr_inspn_stage+"' WHERE project_id=? AND  record_status='"+record_status+"'",
                    new Object[]{String.valueOf(project_id)});
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies one inspection to the project's baseline. It sets the current level, stores the
     * inspection date as constrn_release_date and moves the withdrawn amount from balance to
     * expended. With 2000 expended, 8000 balance and 500 withdrawn, the row ends at 2500 and 7500.
     * Only baselines with record_status 1 and upload_status 1 change, so a baseline whose flag was
     * cleared by updateSyncedDataProjectDetails is left as it is. Returns false if the statement
     * throws.
     */
    public boolean updateMasterProjectBaseLine(InspectionDetail inspectionDetail, int toady, String defaultDate, String userName) {
        try {
            String sql = "";
            // An empty inspection date takes defaultDate, which then becomes constrn_release_date.
            if (inspectionDetail.getInspection_date() == null || inspectionDetail.getInspection_date().isEmpty()) {
                inspectionDetail.setInspection_date(defaultDate);
            }
            if (TextUtils.isEmpty(inspectionDetail.getModified_by())) {

                inspectionDetail.setModified_by(userName);

            }
            // An empty modified_on defaults to today in yyyy-MM-dd.
            if (TextUtils.isEmpty(inspectionDetail.getModified_on())) {
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                inspectionDetail.setModified_on(ft.format(new Date()));
            }

            sql = "UPDATE master_project_baseline SET constrn_level_id=?, constrn_release_date=?, constrn_release_amt=?, \r\n" +
                    "\t\t\ttotal_amount_expended=total_amount_expended+?, balance_amount = balance_amount-?, modified_on=?, modified_by=?\r\n" +
                    "\t\t\tWHERE project_id=? AND work_id=? AND record_status= 1 and upload_status= 1 ";
            Log.v("updateINspection", "" + sql);
            // The amount is bound three times: once as constrn_release_amt and once for each
            // arithmetic column. SQLite converts the numeric text inside the additions.
            getWritableDatabase().execSQL(sql, new Object[]{
                    String.valueOf(inspectionDetail.getConstruction_level_id()), String.valueOf(inspectionDetail.getInspection_date()),
                    String.valueOf(inspectionDetail.getAmountWithdrawn()), String.valueOf(inspectionDetail.getAmountWithdrawn()),
                    String.valueOf(inspectionDetail.getAmountWithdrawn()), String.valueOf(inspectionDetail.getModified_on()),
                    String.valueOf(inspectionDetail.getModified_by()), String.valueOf(inspectionDetail.getProject_id()),
                    String.valueOf(inspectionDetail.getWork_id())});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Collects the pending baselines created by userName as JSON for upload, adding
     * date_of_receive from rel_amt_det. The join pairs each baseline with every release row of its
     * project, so a project with three release rows yields three objects. Amount fields are
     * written as doubles and the rest as strings. Returns null if reading throws.
     */
    public JSONArray getProjectDetails(String userName) {
        try {
            JSONArray array = new JSONArray();
            Cursor cursor = getReadableDatabase().rawQuery("select rad.date_of_receive,mpb.project_id,mpb.finyr_id,mpb.work_id,mpb.scheme_id,mpb.constrn_level_id,mpb.constrn_release_date,\n" +
                    "mpb.constrn_release_amt,mpb.planned_st_date,mpb.planned_end_date,mpb.total_amount_approved,mpb.total_amount_released,\n" +
                    "mpb.total_amount_expended,mpb.balance_amount,mpb.created_by,mpb.created_on,mpb.modified_by,mpb.modified_on,mpb.record_status\n" +
                    "from master_project_baseline mpb \n" +
                    "inner join rel_amt_det rad \n" +
                    "where mpb.project_id=rad.project_id and mpb.upload_status=1 and mpb.created_by=?",new String[]{String.valueOf(userName)});

            if(cursor.moveToFirst()){
                do {
                    JSONObject object = new JSONObject();
                    object.put("date_of_receive", cursor.getString(cursor.getColumnIndex("date_of_receive")));
                    object.put("project_id", cursor.getString(cursor.getColumnIndex("project_id")));
                    object.put("finyr_id", cursor.getString(cursor.getColumnIndex("finyr_id")));
                    object.put("work_id", cursor.getString(cursor.getColumnIndex("work_id")));
                    object.put("scheme_id", cursor.getString(cursor.getColumnIndex("scheme_id")));
                    object.put("constrn_level_id", cursor.getString(cursor.getColumnIndex("constrn_level_id")));
                    object.put("constrn_release_date", cursor.getString(cursor.getColumnIndex("constrn_release_date")));
                    object.put("constrn_release_amt", cursor.getString(cursor.getColumnIndex("constrn_release_amt")));
                    object.put("planned_st_date", cursor.getString(cursor.getColumnIndex("planned_st_date")));
                    object.put("planned_end_date", cursor.getString(cursor.getColumnIndex("planned_end_date")));
                    // getDouble turns the integer amount columns into JSON numbers, so a stored
                    // balance of 7500 is sent as 7500.0.
                    object.put("total_amount_approved", (cursor.getDouble(cursor.getColumnIndex("total_amount_approved"))));
                    object.put("total_amount_released", (cursor.getDouble(cursor.getColumnIndex("total_amount_released"))));
                    object.put("total_amount_expended", (cursor.getDouble(cursor.getColumnIndex("total_amount_expended"))));
                    object.put("balance_amount", (cursor.getDouble(cursor.getColumnIndex("balance_amount"))));
                    object.put("created_by", cursor.getString(cursor.getColumnIndex("created_by")));
                    object.put("created_on", cursor.getString(cursor.getColumnIndex("created_on")));
                    object.put("modified_by", cursor.getString(cursor.getColumnIndex("modified_by")));
                    object.put("modified_on", cursor.getString(cursor.getColumnIndex("modified_on")));
                    object.put("record_status", cursor.getString(cursor.getColumnIndex("record_status")));

                    array.put(object);
                }while (cursor.moveToNext());
            }

            return array;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects the pending inspections created by userName as JSON, each with its project's
     * current baseline amounts. The left join keeps an inspection that has no baseline for its
     * project, year and work. promodified_by and promodified_on alias the baseline's modification
     * fields so they do not collide with the inspection's own. Returns null if reading throws.
     */
    public JSONArray getInspectionDetails(String userName) {
        try {
            JSONArray array = new JSONArray();
            Cursor cursor = getReadableDatabase().rawQuery("select tid.finyr_id,tid.work_id,tid.project_id,tid.construction_level_id,tid.inspection_date,tid.amount_expended,tid.delay_reason_id,\n" +
                    "tid.remarks,tid.const_level_status,tid.record_status,tid.curr_inspn_stage,tid.created_on,tid.created_by,tid.modified_on,tid.modified_by,\n" +
                    "tid.school_longitude,tid.school_latitude,mpb.constrn_release_amt,mpb.constrn_release_date,mpb.total_amount_expended,mpb.balance_amount,mpb.modified_by as promodified_by,mpb.modified_on as promodified_on \n" +
                    "from tc_inspection_details  as tid\n" +
                    "left join master_project_baseline as mpb on tid.project_id = mpb.project_id and tid.finyr_id = mpb.finyr_id and tid.work_id = mpb.work_id\t\t\t\t\n" +
                    "where tid.upload_status=1 and tid.created_by=?",new String[]{String.valueOf(userName)});

            if(cursor.moveToFirst()){
                do{
                    JSONObject object = new JSONObject();
                    object.put("finyr_id", cursor.getString(cursor.getColumnIndex("finyr_id")));
                    object.put("work_id", cursor.getString(cursor.getColumnIndex("work_id")));
                    object.put("project_id", cursor.getString(cursor.getColumnIndex("project_id")));
                    object.put("construction_level_id", cursor.getString(cursor.getColumnIndex("construction_level_id")));
                    object.put("inspection_date", cursor.getString(cursor.getColumnIndex("inspection_date")));
                    object.put("amount_expended", cursor.getString(cursor.getColumnIndex("amount_expended")));
                    object.put("delay_reason_id", cursor.getString(cursor.getColumnIndex("delay_reason_id")));
                    object.put("remarks", cursor.getString(cursor.getColumnIndex("remarks")));
                    object.put("const_level_status", cursor.getString(cursor.getColumnIndex("const_level_status")));
                    object.put("record_status", cursor.getString(cursor.getColumnIndex("record_status")));
                    object.put("curr_inspn_stage", cursor.getString(cursor.getColumnIndex("curr_inspn_stage")));
                    object.put("created_by", cursor.getString(cursor.getColumnIndex("created_by")));
                    object.put("created_on", cursor.getString(cursor.getColumnIndex("created_on")));
                    object.put("school_latitude", cursor.getString(cursor.getColumnIndex("school_latitude")));
                    object.put("school_longitude", cursor.getString(cursor.getColumnIndex("school_longitude")));
                    object.put("school_longitude", cursor.getString(cursor.getColumnIndex("school_longitude")));
                    object.put("school_latitude", cursor.getString(cursor.getColumnIndex("school_latitude")));
                    // values from master_project_baseline
                    object.put("constrn_release_amt", (cursor.getDouble(cursor.getColumnIndex("constrn_release_amt"))));
                    object.put("constrn_release_date", cursor.getString(cursor.getColumnIndex("constrn_release_date")));
                    object.put("total_amount_expended", (cursor.getDouble(cursor.getColumnIndex("total_amount_expended"))));
                    object.put("balance_amount", (cursor.getDouble(cursor.getColumnIndex("balance_amount"))));
                    object.put("promodified_by", cursor.getString(cursor.getColumnIndex("promodified_by")));
                    object.put("promodified_on", cursor.getString(cursor.getColumnIndex("promodified_on")));

                    array.put(object);
                }while (cursor.moveToNext());
            }

            return array;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the highest construction_level_id inspected for the project, year and work, or 0
     * when the query throws. The aggregate returns one row, so the loop reads it once.
     */
    public int getSubmittedConstructionMaxId(String projectId, String workId, String finyrId) {
        try {
            int construction_level_id = 0;
            String query = "select max(construction_level_id)as construction_level_id from tc_inspection_details where project_id=? "+
                    "and finyr_id=? and work_id=?   limit 1";
            Cursor cursor = getReadableDatabase().rawQuery(query,new String[]{String.valueOf(projectId), String.valueOf(finyrId), String.valueOf(workId)});
            if(cursor.moveToFirst()){
                do{
                    construction_level_id = cursor.getInt(cursor.getColumnIndex("construction_level_id"));
                }while (cursor.moveToNext());
            }
            return construction_level_id;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Clears upload_status on the pending baselines just sent, matched by project and creator. A
     * baseline of another project or user that was not sent stays pending.
     */
    public void updateSyncedDataProjectDetails(JSONArray sent) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("upload_status", "0");
            // Each sent object must hold project_id and created_by. A missing key throws
            // JSONException, which is caught below; rows for earlier objects stay cleared and rows
            // for later ones stay pending.
            for (int i = 0; i < sent.length(); i++) {
                JSONObject row = sent.getJSONObject(i);
                db.update(
                        "master_project_baseline",
                        values, "upload_status = 1 and project_id = ? and created_by = ?",
                        new String[]{row.getString("project_id"), row.getString("created_by")});
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Clears upload_status on the pending inspections just sent, by project, level and creator,
     * as updateSyncedDataProjectDetails does for baselines.
     */
    public void updateSyncedDataInspectionDetails(JSONArray sent)  {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("upload_status", "0");
            // Each object also needs construction_level_id here. One update clears every pending
            // row sharing that project, level and creator.
            for (int i = 0; i < sent.length(); i++) {
                JSONObject row = sent.getJSONObject(i);
                db.update(
                        "tc_inspection_details",
                        values, "upload_status = 1 and project_id = ? and construction_level_id = ? and created_by = ?",
                        new String[]{row.getString("project_id"), row.getString("construction_level_id"), row.getString("created_by")});
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns how many inspection rows the project has at its highest construction_level_id.
     * Levels 1, 2 and 2 give 2. A project with no inspections gives 0, because the subquery yields
     * NULL and no row equals NULL.
     */
    public int isDataAvailableInspectionDetails(String projectId) {
        try {
            int construction_level_id = 0;

            Cursor cursor = getReadableDatabase().rawQuery("SELECT count(*) as count FROM tc_inspection_details WHERE project_id = ? " +
                    "AND construction_level_id = (SELECT max(construction_level_id) FROM tc_inspection_details WHERE project_id = ?)",
                    new String[]{String.valueOf(projectId), String.valueOf(projectId)});

            if (cursor.moveToFirst()) {
                do {
                    construction_level_id = cursor.getInt(cursor.getColumnIndex("count"));
                } while (cursor.moveToNext());
            }
            return construction_level_id;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns the project's inspection rows that sit at both its highest construction_level_id and
     * its highest curr_inspn_stage, each with the level's name from master_construction_timeline.
     * The two maxima are taken separately, so the list is empty if no single row holds both.
     * Returns null if a query throws.
     */
    public ArrayList<CostructionDisable> getConstructionDisable(String project_id,String isWorkCatId,String isWorkDescID){
        try {
            ArrayList<CostructionDisable> array_list = new ArrayList<>();
            SQLiteDatabase database = this.getReadableDatabase();
            String query = "SELECT curr_inspn_stage, const_level_status, construction_level_id, inspection_date FROM tc_inspection_details\n" +
                    "WHERE project_id = ? AND construction_level_id = (SELECT max(construction_level_id)\n" +
                    "FROM tc_inspection_details WHERE project_id = ?) and curr_inspn_stage = (select max(curr_inspn_stage) FROM tc_inspection_details WHERE project_id = ?)";
            Log.v("queryDisable->", query);
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(project_id), String.valueOf(project_id), String.valueOf(project_id)});
            if (cursor.moveToFirst()) {
                do {
                    CostructionDisable costructionDisable = new CostructionDisable();
                    costructionDisable.setConst_level_status(cursor.getString(cursor.getColumnIndex("const_level_status")));
                    costructionDisable.setConstruction_level_id(cursor.getInt(cursor.getColumnIndex("construction_level_id")));
                    costructionDisable.setCurr_inspn_stage(cursor.getString(cursor.getColumnIndex("curr_inspn_stage")));
                    // A second cursor per row fetches the level's name. When the category and
                    // description have no such level, construction_level stays unset.
                    Cursor cursor1 = database.rawQuery("select construction_levels,cnstrn_level_id from master_construction_timeline " +
                            "where workcatg_id=? and work_desc_id=? and cnstrn_level_id=?",
                            new String[]{String.valueOf(isWorkCatId), String.valueOf(isWorkDescID),
                                    String.valueOf(cursor.getInt(cursor.getColumnIndex("construction_level_id")))});
                    if (cursor1.moveToFirst()) {
                        costructionDisable.setConstruction_level(cursor1.getString(cursor1.getColumnIndex("construction_levels")));
                    }
                    cursor1.close();
                    array_list.add(costructionDisable);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return array_list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the inspection date from the row with the highest construction_level_id for the
     * project, year and work, or "" when none exists. Among rows tied at that level, which one is
     * returned is not fixed.
     */
    public String inspectedDateAvl(ProjectListModel projectListModel) {
        sqliteDatabase = this.getReadableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT inspection_date FROM tc_inspection_details where project_id = ?"+
      " " +" and finyr_id = ? and  work_id = ?  ORDER BY construction_level_id DESC LIMIT 1",
                new String[]{String.valueOf(projectListModel.getProjectId()), String.valueOf(projectListModel.getFinacialYearID()),
                        String.valueOf(projectListModel.getWorkId())});
        if (cursor.moveToFirst()){
            return cursor.getString(cursor.getColumnIndex("inspection_date"));
        }
        return "";
    }

    /**
     * Returns the planned start date of the first matching baseline, or "" when the project has no
     * baseline for that year and work.
     */
    public String getStartDateOfProject(ProjectListModel projectListModel) {
        sqliteDatabase = this.getReadableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("SELECT planned_st_date FROM master_project_baseline where project_id = ?"+
                " " +" and finyr_id = ? and  work_id = ? LIMIT 1",
                new String[]{String.valueOf(projectListModel.getProjectId()), String.valueOf(projectListModel.getFinacialYearID()),
                        String.valueOf(projectListModel.getWorkId())});
        if (cursor.moveToFirst()){
            return cursor.getString(cursor.getColumnIndex("planned_st_date"));
        }
        return "";
    }

    /**
     * Returns the distinct project ids that have release rows. The list is created first inside
     * the try, so a failure while reading returns the ids read so far, not null.
     */
    public ArrayList<String> getReleaseProjects() {
        ArrayList<String> array_list = null;
        try {
             array_list = new ArrayList<>();
            Cursor cursor = getReadableDatabase().rawQuery("select distinct project_id from rel_amt_det",null);

            Log.v("","select distinct project_id from rel_amt_det");
            if(cursor.moveToFirst()){
                do{
                    array_list.add(cursor.getString(cursor.getColumnIndex("project_id")));
                }while (cursor.moveToNext());
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return array_list;
    }

    /**
     * Returns the distinct release ids, following the same pattern: a failure while reading
     * returns the ids read so far.
     */
    public ArrayList<String> getReleasedIds() {
        ArrayList<String> array_list = null;
        try {
            array_list = new ArrayList<>();
            SQLiteDatabase database = this.getReadableDatabase();

            Log.v("","select distinct release_id from rel_amt_det");
            Cursor cursor = database.rawQuery("select distinct release_id from rel_amt_det",null) ;
            if(cursor.moveToFirst()){
                do{
                    array_list.add(cursor.getString(cursor.getColumnIndex("release_id")));
                }while (cursor.moveToNext());
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return array_list;
    }

    /**
     * Updates the profile for user_id and sets upload_status 1, the flag that getUserDetails
     * filters on. Returns false if the statement throws; matching no row still returns true.
     */
    public boolean updateuserProfile(String user_id,String fname, String lname, String email, String contact, String desig) {
        Log.v("updateuserProfile->",user_id+fname+lname);
        sqliteDatabase = this.getWritableDatabase();
        try {
            String q = "UPDATE user_details SET fname= ?, lname= ?, email = ?, contact_no = ?, desig = ?, upload_status = 1 WHERE  user_id" +
                    " = ?";
            Log.v("query->",""+q);
            sqliteDatabase.execSQL(q, new Object[]{String.valueOf(fname), String.valueOf(lname), String.valueOf(email),
                    String.valueOf(contact), String.valueOf(desig), String.valueOf(user_id)});
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Stores the logged-in user's profile from the login response with upload_status 0, so nothing
     * is pending until updateuserProfile runs. Long.valueOf throws on a non-numeric location id;
     * that, or a null user, makes the method return false.
     */
    public boolean insertUserDetails(LogInResponse body) {
        sqliteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put("fname", body.getUser().getFirst_name());
            contentValues.put("lname", body.getUser().getLast_name());
            contentValues.put("email", body.getUser().getEmail());
            contentValues.put("contact_no", body.getUser().getMobile());
            contentValues.put("location_id", Long.valueOf(body.getUser().getLocation_id()));
            contentValues.put("user_id", body.getUser().getUser_id());
            contentValues.put("upload_status", 0);
            sqliteDatabase.insertWithOnConflict("user_details", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Returns the user's first profile row in a one-element list, or an empty list when none
     * exists.
     */
    public ArrayList<UserInfo> getUserInfo(String isId) {
        ArrayList<UserInfo> array_list = new ArrayList<>();
        sqliteDatabase = this.getWritableDatabase();
        Cursor cursor = sqliteDatabase.rawQuery("select fname,lname,email,contact_no from user_details where user_id = ?",new String[]{String.valueOf(isId)});
        if (cursor.moveToFirst()){
            UserInfo userInfo = new UserInfo();
            userInfo.setfName(cursor.getString(cursor.getColumnIndex("fname")));
            userInfo.setlName(cursor.getString(cursor.getColumnIndex("lname")));
            userInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            userInfo.setContact(cursor.getString(cursor.getColumnIndex("contact_no")));
            array_list.add(userInfo);
        }
        return  array_list;
    }

    /**
     * Returns a one-element array with the profile fields when the user's profile is pending
     * upload, and an empty array when it is not. Returns null if reading throws. location_id is
     * sent as a string.
     */
    public JSONArray getUserDetails(String isId) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject object = null;
        sqliteDatabase = this.getReadableDatabase();

        try {
            String userQry ="select fname,lname,email,contact_no,desig,location_id from user_details where user_id = ? and upload_status" +
                    " =  1";
            Log.v("DataBaseHelper","UserDeatilsqry"+userQry);
            Cursor cursor  = sqliteDatabase.rawQuery(userQry,new String[]{String.valueOf(isId)});
            if (cursor.moveToFirst()) {
                object = new JSONObject();
                object.put("fname", cursor.getString(cursor.getColumnIndex("fname")));
                object.put("lname", cursor.getString(cursor.getColumnIndex("lname")));
                object.put("email", cursor.getString(cursor.getColumnIndex("email")));
                object.put("contact_no", cursor.getString(cursor.getColumnIndex("contact_no")));
                object.put("desig", cursor.getString(cursor.getColumnIndex("desig")));
                object.put("location_id", cursor.getString(cursor.getColumnIndex("location_id")));
                array.put(object);
            }
        }catch (Exception e){
            return null;
        }
        return array;
    }


    /**
     * Empties each listed table in turn and keeps the schema; tc_inspection_photo_upload is not
     * listed and keeps its rows. A failure stops the sequence and returns false, and tables
     * already emptied stay empty.
     */
    public boolean deleteAll() {
        sqliteDatabase = this.getWritableDatabase();
        try{
            sqliteDatabase.execSQL("delete from user_details");
            sqliteDatabase.execSQL("delete from tc_inspection_details");
            sqliteDatabase.execSQL("delete from rel_amt_det");
            sqliteDatabase.execSQL("delete from re_allocation_master_project");
            sqliteDatabase.execSQL("delete from master_workcatg");
            sqliteDatabase.execSQL("delete from master_work_desc");
            sqliteDatabase.execSQL("delete from master_work");
            sqliteDatabase.execSQL("delete from master_school");
            sqliteDatabase.execSQL("delete from master_scheme");
            sqliteDatabase.execSQL("delete from master_project_baseline");
            sqliteDatabase.execSQL("delete from master_project");
            sqliteDatabase.execSQL("delete from master_fisyr");
            sqliteDatabase.execSQL("delete from master_district");
            sqliteDatabase.execSQL("delete from master_delay_reasons");
            sqliteDatabase.execSQL("delete from master_construction_timeline");
            sqliteDatabase.execSQL("delete from master_block");
            sqliteDatabase.execSQL("delete from cnstrn_timeline");
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the highest construction_level_id inspected for the year, project and work, widened
     * to long. Returns 0 when there is none or when the query throws.
     */
    public long getMaxConstrlevel(String isFinyrId, String isProjectId,String isWorkId) {
        sqliteDatabase = this.getReadableDatabase();
        try {
            String query = "  select construction_level_id from tc_inspection_details where finyr_id  = ? and project_id = ? and work_id = ? order by " +
                    "construction_level_id desc LIMIT 1 ";
            Log.v("",""+query);
            Cursor cursor = sqliteDatabase.rawQuery(query,new String[]{String.valueOf(isFinyrId), String.valueOf(isProjectId), String.valueOf(isWorkId)});
            if (cursor.moveToFirst()){
                return cursor.getInt(cursor.getColumnIndex("construction_level_id"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a one-element array with the baseline's balance as a float and its current level.
     * Returns an empty array when no baseline matches the project, year, work and scheme, and null
     * if the query throws.
     */
    public JSONArray getbalanceAmnt(String mProjectId,String isFinyrId,String isWorkId,String isSchemeId) {
        JSONArray array = new JSONArray();
        JSONObject object = null;
        try {
            sqliteDatabase = this.getReadableDatabase();
            String query = "select balance_amount,constrn_level_id from master_project_baseline where project_id = ?  and finyr_id  = ? and work_id = ? and scheme_id  = ?";
            Log.v("",query);
            Cursor cursor = sqliteDatabase.rawQuery(query,new String[]{String.valueOf(mProjectId), String.valueOf(isFinyrId), String.valueOf(isWorkId), String.valueOf(isSchemeId)});
            if (cursor.moveToFirst()){
                object = new JSONObject();
                object.put("balance_amount",cursor.getFloat(cursor.getColumnIndex("balance_amount")));
                object.put("constrn_level_id",cursor.getInt(cursor.getColumnIndex("constrn_level_id")));
                array.put(object);
                Log.d("queryconstrn_level_id","array"+array);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return  array;
    }

    /**
     * Lists the active financial years, those with record_status 1, ordered by year_desc
     * descending as text. Returns null if the query throws.
     */
    public ArrayList<FinancialYear> getmasterFinanacilaYear() {
        ArrayList<FinancialYear> array_list = new ArrayList<>();
        sqliteDatabase = this.getReadableDatabase();
        Log.v("query","--> select year_id,year_desc from  master_fisyr where record_status =  1 order by year_desc desc");
        try {
            Cursor cursor = sqliteDatabase.rawQuery("select year_id,year_desc from  master_fisyr where record_status =  1 order by year_desc desc", null);
            if (cursor.moveToFirst()) {
                do {
                    FinancialYear finacialYear = new FinancialYear();
                    finacialYear.setYear_id(cursor.getLong(cursor.getColumnIndex("year_id")));
                    finacialYear.setYear_desc(cursor.getString(cursor.getColumnIndex("year_desc")));
                    array_list.add(finacialYear);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return array_list;
    }

    /**
     * Resolves a school name to its id. A failed query gives null.
     */
    public String getSchoolId(String schoolName) {
        SQLiteDatabase database = sqliteDatabase = this.getReadableDatabase();
        String school_id = "";
        try {
            Cursor cursor = database.rawQuery(" select school_id from  master_school where school_name =   ?", new String[]{String.valueOf(schoolName)});
            // The method checks getCount instead of moveToFirst, so a name with no match or shared
            // by several schools returns "" rather than the first match.
            if (cursor.getCount() ==1){
                cursor.moveToFirst();
                school_id =cursor.getString(cursor.getColumnIndex("school_id"));
            }
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return school_id;
    }
    /**
     * Returns year_desc when exactly one year has the given id. Otherwise it returns the default
     * literal assigned at the start, and null if the query throws.
     */
    public String getFinanacilaYear(String delayedProFinYrId) {
        String finaciacilaYear = "2016-17";
        sqliteDatabase = this.getReadableDatabase();
        Log.v("query","--> select year_desc from  master_fisyr where year_id = '\" + delayedProFinYrId + \"'\"delayedProFinYrId " );
        try {
            Cursor cursor = sqliteDatabase.rawQuery(" select year_desc from  master_fisyr where year_id =   ?", new String[]{String.valueOf(delayedProFinYrId)});

            if (cursor.getCount() ==1){
                cursor.moveToFirst();
                finaciacilaYear =cursor.getString(cursor.getColumnIndex("year_desc"));
            }

            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return finaciacilaYear;
    }

    /**
     * Returns the baseline balance for the project, year, work and scheme as an int. Returns 1
     * when no baseline matches or the query throws.
     */
    public int getBalanceAmount(ProjectListModel projectListModel) {
        SQLiteDatabase database = sqliteDatabase = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery("select balance_amount from master_project_baseline where project_id = ?" +
                    " and finyr_id = ?" +
                    " and\n" +
                    "work_id = ? and scheme_id = ? limit 1",
                    new String[]{String.valueOf(projectListModel.getProjectId()), String.valueOf(projectListModel.getFinacialYearID()),
                            String.valueOf(projectListModel.getWorkId()), String.valueOf(projectListModel.getSchemeId())});
            // getInt truncates, so a stored 7500.75 comes back as 7500.
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("balance_amount"));
            }
            return 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 1;
    }
    /**
     * Performs the same lookup as getBalanceAmount, keyed by the fields of a delayed-project row,
     * with the same fallback of 1.
     */
    public int getBalanceAmountDelayedProj(DelayedProjectsModel delayedProjectsModel) {
        SQLiteDatabase database = sqliteDatabase = this.getReadableDatabase();
        try {
            Cursor cursor = database.rawQuery("select balance_amount from master_project_baseline where project_id = ?" +
                    " and finyr_id = ?" +
                    " and\n" +
                    "work_id = ? and scheme_id = ? limit 1",
                    new String[]{String.valueOf(delayedProjectsModel.getProject_id()), String.valueOf(delayedProjectsModel.getFinyr_id()),
                            String.valueOf(delayedProjectsModel.getWork_id()), String.valueOf(delayedProjectsModel.getScheme_id())});
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("balance_amount"));
            }
            return 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 1;
    }


    /**
     * Records one photo for upload. It stores the project id, lastInspnDt in inspection_loc, the
     * level, and today's date as both photo_taken and created_on. path goes to photo_url, userName
     * to both user_id and created_by, and completion_status and uploadstatus are set to 1.
     * upload_id is not set. Returns false if the insert throws.
     */
    public boolean saveFile(ProjectListModel pModel,InspectionDetail inspectionDetail,
                            int constructionLevelId, String path,String userName,
                            String lastInspnDt) {
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateTaken = sdf.format(new Date());

            // modified_by and modified_on are left empty
            getWritableDatabase().execSQL("INSERT INTO tc_inspection_photo_upload(\n" +
                    "            project_id,inspection_loc, constrn_level_id, photo_taken, photo_url, \n" +
                    "            user_id, completion_status, created_by, created_on, modified_by, \n" +
                    "            modified_on,uploadstatus)\n" +
                    "    VALUES (?, ?, '"+constructionLevelId+"', '"+dateTaken+"', ?, ?, \n" +
                    "            1, ?, '"+dateTaken+"', ?, ?, \n" +
                    "            1);",
                    new Object[]{String.valueOf(pModel.getProjectId()), String.valueOf(lastInspnDt), String.valueOf(path),
                            String.valueOf(userName), String.valueOf(userName), null, null});
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Returns every photo row still marked uploadstatus 1 as JSON, with no filter by user or
     * project. project_id, inspection_loc and constrn_level_id are read as longs. Returns null if
     * reading throws.
     */
    public JSONArray getTcPhotoDetails() {
        JSONArray jsonArray = new JSONArray();
        sqliteDatabase = this.getReadableDatabase();
        Log.v("","select project_id,constrn_level_id,photo_taken,photo_url,user_id,completion_status,created_by,created_on,modified_by,modified_on from tc_inspection_photo_upload where uploadstatus = 1");
        Cursor cursor = sqliteDatabase.rawQuery("select project_id,inspection_loc,constrn_level_id,photo_taken,photo_url,user_id,completion_status,created_by,created_on,modified_by,modified_on from tc_inspection_photo_upload where uploadstatus = 1",null);

       try{
           if (cursor.moveToFirst()) {
               do {
                   JSONObject jsonObject = new JSONObject();
                   jsonObject.put("project_id", cursor.getLong(cursor.getColumnIndex("project_id")));
                   jsonObject.put("inspection_loc", cursor.getLong(cursor.getColumnIndex("inspection_loc")));
                   jsonObject.put("constrn_level_id", cursor.getLong(cursor.getColumnIndex("constrn_level_id")));
                   jsonObject.put("photo_taken", cursor.getString(cursor.getColumnIndex("photo_taken")));
                   jsonObject.put("photo_url", cursor.getString(cursor.getColumnIndex("photo_url")));
                   jsonObject.put("user_id", cursor.getString(cursor.getColumnIndex("user_id")));
                   jsonObject.put("completion_status", cursor.getString(cursor.getColumnIndex("completion_status")));
                   jsonObject.put("created_by", cursor.getString(cursor.getColumnIndex("created_by")));
                   jsonObject.put("created_on", cursor.getString(cursor.getColumnIndex("created_on")));
                   jsonObject.put("modified_by", cursor.getString(cursor.getColumnIndex("modified_by")));
                   jsonObject.put("modified_on", cursor.getString(cursor.getColumnIndex("modified_on")));
                   jsonArray.put(jsonObject);
               }while (cursor.moveToNext());
           }
       }catch (Exception e){
           e.printStackTrace();
           return null;
        }
        return  jsonArray;
    }

    /**
     * Clears uploadstatus on every photo row. Calls must run in the order getTcPhotoDetails, send,
     * then this method, with no saveFile in between; otherwise a photo saved meanwhile is marked
     * sent without ever being returned.
     */
    public void updateTcinpsectionPhotoUploadstatus() {
        try{
            getWritableDatabase().execSQL("update tc_inspection_photo_upload set uploadstatus = 0");
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Reports whether a table with the given name exists by counting sqlite_master entries of type
     * table.
     */
    public boolean isTableExists(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        // A null name or a closed database gives false. An open database with no matching entry
        // counts 0, which also gives false.
        if(tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[] {"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

}
