/*
 * Keeps drafts and videos in an SQLite file on external storage, reached through the getInstance
 * singleton. Table definitions are plain strings run by onCreate, and readDraft and readVideo turn
 * a cursor row into a Draft or VideoItem by column name, so those names must stay in step with the
 * CREATE statements. getDraft walks every draft row through readDraft until the id matches, and
 * deleteDraft relies on it to check that the draft exists before deleting. The delete methods
 * fetch the writable database per call; deleteDraft and deleteVideoItem close it afterwards, and
 * the helper reopens it on the next get call.
 */
package app.storage2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import app.model.Draft;
import app.model.VideoItem;
import app.ui.helper.ViewHelper;
import app.util.AppUtils;
import app.video.engine.TransitionType;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DraftDatabase extends SQLiteOpenHelper {

    /**
     * Cleared by getDraft when opening the database fails, so the next getInstance builds a new
     * helper.
     */
    public static DraftDatabase instance = null;

    /**
     * draft_transition stores the TransitionType constant name that readDraft passes to valueOf.
     */
    public String draftTableSql
            = "CREATE TABLE tbl_draft("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "draft_transition TEXT,"
            + "draft_effect INTEGER,"
            + "draft_filter TEXT,"
            + "draft_image TEXT,"
            + "draft_image_transition TEXT,"
            + "draft_music_path TEXT,"
            + "draft_music_title TEXT,"
            + "draft_music_duration LONG,"
            + "draft_create_at LONG,"
            + "draft_duration INTEGER,"
            + "draft_ratio_x INTEGER,"
            + "draft_ratio_y INTEGER,"
            + "draft_alpha INTEGER,"
            + "draft_total TEXT,"
            + "draft_start_time INTEGER,"
            + "draft_end_time INTEGER"
            + ")";
    /**
     * getInstance creates this as a directory under external storage, and the constructor puts the
     * database file inside it.
     */
    public static final String databaseFileName = ViewHelper.buildFilePath(ViewHelper.newStringBuilder("VideoMaker"), File.separator, ".db");
    public String videoTableSql
            = "CREATE TABLE tbl_video("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "video_path TEXT,"
            + "video_title TEXT,"
            + "video_duration LONG,"
            + "video_size LONG,"
            + "video_create_at LONG,"
            + "video_resolution TEXT"
            + ")";

    public String imageTableSql
            = "CREATE TABLE tbl_image("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "image_path TEXT,"
            + "image_title TEXT,"
            + "image_size LONG,"
            + "image_create_at LONG"
            + ")";

    /**
     * Path traced: external storage root, separator, databaseFileName, separator, then VideoMaker
     * as the file name; version 1 decides when onCreate and onUpgrade run.
     */
    public DraftDatabase(Context context) {
        super(context, Environment.getExternalStorageDirectory() + File.separator + databaseFileName + File.separator + "VideoMaker", null, 1);
    }

    /**
     * synchronized so two threads cannot each build a helper; the application context keeps the
     * singleton from holding on to an Activity.
     */
    public static synchronized DraftDatabase getInstance(Context context) {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + databaseFileName);
        // Must run before the helper first opens the database, since the file lives inside this
        // directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (instance == null) {
            instance = new DraftDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns -1 for id 0 or an id with no draft; otherwise returns the delete count, 1 for an
     * existing row, or -1 if the delete throws.
     */
    public int deleteDraft(int id){
        Log.e("CollageAppLib", "xxx delete draft");
        Draft draft = getDraft(id);
        if(id == 0){
            return -1;
        }
        if(draft == null){
            return -1;
        }
        String imagePathsJson = getDraft(id).imageTransition;
        String musicPath = getDraft(id).musicPath;
        // imageTransition must hold a JSON array of path strings for this parse.
        List<String> arrayPaths = new Gson().fromJson(imagePathsJson, new TypeToken<ArrayList<String>>(){}.getType());
        String photoFolder = AppUtils.getTempDirectoryPath();
        for (String path :arrayPaths){
            if(path.startsWith(photoFolder) && new File(path).exists()){
                Log.e("CollageAppLib", "xxx photoFolder: delete iamge path: " + path);
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        int deleteCount = -1;
        try {
            deleteCount = db.delete("tbl_draft", "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e("Grafika", "Error while trying to updateImage call from database");
        }
        // After this close, the next getWritableDatabase or getReadableDatabase call reopens the
        // database.
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteCount;
    }

    /**
     * Returns the number of rows removed, 0 when no row has this id, or -1 if delete throws.
     */
    public int deleteVideo(int id){
        SQLiteDatabase db = getWritableDatabase();
        int deleteCount = -1;
        try {
            deleteCount = db.delete("tbl_video", "id=?",
                    new String[]{String.valueOf(id)});
        } catch (Exception e) {
            Log.e("Grafika", "Error while trying to updateImage call from database");
        }
        // The connection stays open: LoadVideosTask deletes rows while its cursor is open on it.
        return deleteCount;
    }

    /**
     * Deletes by item.videoId, so an item built without an id, whose videoId is 0, removes
     * nothing.
     */
    public long deleteVideoItem(VideoItem item){
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.delete("tbl_video", "id=?",
                    new String[]{String.valueOf(item.videoId)});
        } catch (Exception e) {
            Log.e("Grafika", "Error while trying to updateImage call from database");
        }
        try {
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Queries all of tbl_draft and compares ids in Java, so cost grows with the number of drafts;
     * returns null when nothing matches or an exception is caught.
     */
    public Draft getDraft(int id){
        try {
            SQLiteDatabase readableDatabase = getReadableDatabase();
            try {
                Cursor cursor = readableDatabase.query("tbl_draft", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        Draft draft = readDraft(cursor);
                        if (draft.draftId == id) {
                            cursor.close();
                            return draft;
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // An open failure lands here: closing the helper and nulling instance makes
            // getInstance create a new one, though existing references still point at this object.
            e2.printStackTrace();
            close();
            instance = null;
        }
        return null;
    }


    /**
     * The cursor must already sit on a row; columns are found by name, so their order in the table
     * does not matter.
     */
    public final Draft readDraft(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        // valueOf throws for a null or unrecognised name, which getDraft's catch turns into a null
        // result.
        TransitionType transition = TransitionType.valueOf(cursor.getString(cursor.getColumnIndex("draft_transition")));
        int effect = cursor.getInt(cursor.getColumnIndex("draft_effect"));
        String filter = cursor.getString(cursor.getColumnIndex("draft_filter"));
        String image = cursor.getString(cursor.getColumnIndex("draft_image"));
        String imageTransition = cursor.getString(cursor.getColumnIndex("draft_image_transition"));
        String musicPath = cursor.getString(cursor.getColumnIndex("draft_music_path"));
        String musicTitle = cursor.getString(cursor.getColumnIndex("draft_music_title"));
        long musicDuration = cursor.getLong(cursor.getColumnIndex("draft_music_duration"));
        long createAt = cursor.getLong(cursor.getColumnIndex("draft_create_at"));
        int duration = cursor.getInt(cursor.getColumnIndex("draft_duration"));
        int ratioX = cursor.getInt(cursor.getColumnIndex("draft_ratio_x"));
        int ratioY=cursor.getInt(cursor.getColumnIndex("draft_ratio_y"));
        float alpha=cursor.getFloat(cursor.getColumnIndex("draft_alpha"));
        String total = cursor.getString(cursor.getColumnIndex("draft_total"));
        int endTime=cursor.getInt(cursor.getColumnIndex("draft_end_time"));
        int startTime = cursor.getInt(cursor.getColumnIndex("draft_start_time"));
        Draft draft = new Draft(transition, effect, filter, image, imageTransition, musicPath, musicTitle, musicDuration, createAt, duration,ratioX,ratioY,alpha,total,startTime,endTime);
        // Set after construction because the Draft constructor fixes draftId at 0.
        draft.draftId = id;
        return draft;
    }

    /**
     * Builds a VideoItem whose videoId comes from the row id, which deleteVideoItem later needs.
     */
    public VideoItem readVideo(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String videoPath = cursor.getString(cursor.getColumnIndex("video_path"));
        String videoTitle = cursor.getString(cursor.getColumnIndex("video_title"));
        long videoDuration = cursor.getLong(cursor.getColumnIndex("video_duration"));
        long videoSize = cursor.getLong(cursor.getColumnIndex("video_size"));
        long videoCreateAt = cursor.getLong(cursor.getColumnIndex("video_create_at"));
        String videoResolution = cursor.getString(cursor.getColumnIndex("video_resolution"));

        return new VideoItem(id, videoPath, videoTitle, videoDuration, videoSize, videoCreateAt, videoResolution);
    }

    /**
     * Runs only when the file has no schema yet, creating all three tables.
     */
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(draftTableSql);
            db.execSQL(videoTableSql);
            db.execSQL(imageTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when the version given to the constructor exceeds the stored one; at version 1
     * that has not happened.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
