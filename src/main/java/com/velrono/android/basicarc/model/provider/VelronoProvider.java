/*
 * Serves content URIs under VelronoContract.CONTENT_AUTHORITY by mapping each URI to a match code
 * and dispatching on it. Three query codes are answered live from HTTP JSON endpoints via
 * JsonOverHttp and returned as in-memory MatrixCursors. Every other query, and all insert, update
 * and delete calls, go to the SQLite database held by the VelronoDB singleton, using
 * SelectionBuilder to pick the table and any URI-derived filters. Writes call notifyChange on the
 * request URI so observing cursors reload. The search-suggest path also refills the shared
 * VelronoApplication.mMagicHashMap, and applyBatch wraps a list of operations in one database
 * transaction.
 */
package com.velrono.android.basicarc.model.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.logger.VelronoLog;
import com.velrono.android.basicarc.db.VelronoDB;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.basicarc.util.JsonOverHttp;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelronoProvider extends ContentProvider {
	private static final String TAG = "ScheduleProvider";
	/**
	 * Evaluated once when the class loads, so changing the log level afterwards does not turn
	 * verbose request logging on or off.
	 */
	private static final boolean LOGV = VelronoLog.isLoggable(TAG, VelronoLog.VERBOSE);
    /**
     * Set in onCreate from VelronoDB.getInstance; every other method assumes onCreate has already
     * run.
     */
    private VelronoDB mOpenHelper;
    /**
     * Match codes returned by the UriMatcher; their only role is to be distinct from each other
     * and from UriMatcher.NO_MATCH, which every method treats as an unknown URI.
     */
    private static final int CATEGORYS = 100;
    private static final int CATEGORYS_ID_PARENT = 101;
    private static final int AREAS = 200;
    private static final int AREAS_ID = 201;
    private static final int CITIES = 300;
    private static final int CITIES_ID = 301;
    private static final int HISTORY = 400;
    private static final int SEARCH_SUGGEST = 401;
    private static final int HOT = 402;
    private static final int SF_SEARCH_SUGGEST = 4001;
    private static final int HELPS = 500;
    private static final int HELPS_ID = 501;
    private static final int HELPS_PID_ID = 502;
    private static final int HOT_SUGGESTIONS = 600;
    private static final int BANNERS = 700;
    private static final int THSCAT = 1000;
    private static final int THSCAT_TYPE = 1001;
    private static final int THS = 800;
    private static final int THS_TYPE = 801;
    private static final int TAOBAO_REGEX = 1100;
    private static final int TAOBAO_FILTER = 1101;
    private static final int GENDAN_REGEX = 1200;
    
    /**
     * Builds a new matcher on every call rather than caching one, so each request pays for
     * registering all patterns. A '*' matches exactly one path segment, so 'help', 'help/x' and
     * 'help/x/y' resolve to three different codes.
     */
    private UriMatcher buildUriMatcher(){
    	final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = VelronoContract.CONTENT_AUTHORITY;
        matcher.addURI(authority, "categorys", CATEGORYS);
        // For this code, buildExpandedSelection derives its filter value from the URI through
        // Categorys.getParentId.
        matcher.addURI(authority, "categorys/categorys/*", CATEGORYS_ID_PARENT);
        matcher.addURI(authority, "areas", AREAS);
        matcher.addURI(authority, "areas/*", AREAS_ID);
        matcher.addURI(authority, "cities", CITIES);
        matcher.addURI(authority, "cities/*", CITIES_ID);
        matcher.addURI(authority, "history", HISTORY);
        // The '*' segment is the raw text typed by the user; query reads it as path segment 1 and
        // forwards it to the remote suggest service.
        matcher.addURI(authority, "suggestion/*", SEARCH_SUGGEST);
        matcher.addURI(authority, "hot", HOT);
        matcher.addURI(authority, "sfsuggestion/*", SF_SEARCH_SUGGEST);
        matcher.addURI(authority, "help/*/*", HELPS_PID_ID);
        matcher.addURI(authority, "help", HELPS);
        matcher.addURI(authority, "help/*", HELPS_ID);
        matcher.addURI(authority, "hotsuggestions", HOT_SUGGESTIONS);
        matcher.addURI(authority, "banners", BANNERS);
        matcher.addURI(authority, "ths", THS);
        matcher.addURI(authority, "ths/*", THS_TYPE);
        matcher.addURI(authority, "thscat", THSCAT);
        matcher.addURI(authority, "thscat/type/*", THSCAT_TYPE);
        matcher.addURI(authority, "taobao_regex", TAOBAO_REGEX);
        matcher.addURI(authority, "gendan_regex", GENDAN_REGEX);
        matcher.addURI(authority, "taobao_filter", TAOBAO_FILTER);
        return matcher;
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = VelronoDB.getInstance(getContext());
        return true;
    }

    /**
     * Returns MIME types only for category, area, city, banner and ths codes; every other code,
     * including history, help and the remote search codes, throws UnsupportedOperationException.
     */
    @Override
    public String getType(Uri uri) {
        // Route the incoming request.
    	final UriMatcher matcher = buildUriMatcher();
        int match = matcher.match(uri);
        switch (match) {
            case CATEGORYS:
            case CATEGORYS_ID_PARENT:
                return "vnd.android.cursor.dir/vnd.velrono.category";
            case AREAS:
                return "vnd.android.cursor.dir/vnd.velrono.area";
            case AREAS_ID:
                return "vnd.android.cursor.item/vnd.velrono.area";
            case CITIES:
                return "vnd.android.cursor.dir/vnd.velrono.city";
            case CITIES_ID:
                return "vnd.android.cursor.item/vnd.velrono.city";
            case BANNERS:
                return "vnd.android.cursor.dir/vnd.velrono.banner";
            case THS:
                return "vnd.android.cursor.dir/vnd.velrono.ths";
            case THS_TYPE:
                return "vnd.android.cursor.item/vnd.velrono.ths";
            case THSCAT:
            case THSCAT_TYPE:
                return "vnd.android.cursor.dir/vnd.velrono.thscat";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	if (LOGV) VelronoLog.v(TAG, "query(uri=" + uri + ", proj=" + Arrays.toString(projection) + ")");
        // Opened before routing, so even the HTTP-backed codes open the database although their
        // branches never use it.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
    	final UriMatcher matcher = buildUriMatcher();
        final int match = matcher.match(uri);
        // For 'suggestion/<text>' the segments are ['suggestion', '<text>'], which is why the
        // search branches read index 1.
        final List<String> segments = uri.getPathSegments();
        String query;
        
        
        switch (match) {
            case SEARCH_SUGGEST:
                query = segments.get(1);
                // An empty term returns an empty cursor without any network call.
                if (!TextUtils.isEmpty(query)) {
                	try {
            			// The term is URL-encoded before concatenation so spaces and reserved
            			// characters stay inside the q parameter; for example 'red shoes' is sent
            			// as q=red+shoes.
            			URI requestUri = new URI("http://suggest-api.example/fun/mobileapi/v1/tb/sug?q="+ URLEncoder.encode(query));
                		JSONObject jobj = JsonOverHttp.use().askForObject(requestUri);
                		// A null response yields a null cursor rather than an empty one, so
                		// callers must check for null; the exception paths below return an empty
                		// cursor instead.
                		if(jobj == null){
                			return null;
                		}
            			JSONArray jarray = jobj.optJSONArray("result");
            			JSONArray arr = jobj.optJSONArray("magic");
            			
            			// Locks the shared map so other code synchronizing on it never sees it
            			// half rebuilt. It is cleared on every parsed response, even one without a
            			// 'magic' array, so entries from the previous term never survive.
            			synchronized (VelronoApplication.mMagicHashMap) {
            				VelronoApplication.mMagicHashMap.clear();
            				if(arr != null){
            					int length = arr.length();
            					if(length>0){
            						for(int i=0;i<length;i++){
            							JSONObject magicObj = arr.optJSONObject(i);
            							// Each 'magic' element maps its 'index' string to the list
            							// of strings in its 'data' array; a repeated index
            							// overwrites the earlier list.
            							String index = magicObj.optString("index");
            							JSONArray array = magicObj.optJSONArray("data");
            							List<String> list = new ArrayList<String>();
            							for(int j=0;j<array.length();j++){
            								list.add(array.optString(j));
            							}
            							VelronoApplication.mMagicHashMap.put(index, list);
            						}
            					}
            				}
            			}
            			
            			// Each row below holds two values, the suggestion text and null;
            			// MatrixCursor.addRow throws IllegalArgumentException unless the caller's
            			// projection has exactly two columns.
            			MatrixCursor other = new MatrixCursor(projection);
            			for(int i=0;jarray != null && i<jarray.length();i++){
	            			// Only the first element of each inner 'result' array is kept: for
	            			// result [["red shoes", ...], ["red scarf", ...]] the cursor gets rows
	            			// ("red shoes", null) and ("red scarf", null). A missing 'result'
	            			// array gives an empty cursor because the loop condition checks for
	            			// null.
	            			other.addRow(new String[]{jarray.optJSONArray(i).optString(0), null});
            			}
            			
            			return other;
            		} catch (JSONException e) {
            			VelronoLog.w(TAG, "Error", e);
            		} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
                    // Reached after any caught failure, so network and JSON errors look the same
                    // to the caller as having no suggestions.
                    return new MatrixCursor(projection);
                }
                return new MatrixCursor(projection);
                
            case HOT:
            	try {
            		// Passed to askForObjectWithArgs with the request: a fixed 'c_aver' of 1.0 and
            		// the Android source flag from VelronoConfig.
            		List<NameValuePair> params = new ArrayList<NameValuePair>();
            		params.add(new BasicNameValuePair("c_aver", "1.0"));
            		params.add(new BasicNameValuePair("c_src", String.valueOf(VelronoConfig.FLAG_SRC_ANDROID)));
            		
            		URI requestUri = new URI("http://search-api.example/fn/api/other/searchTop");
            		JSONObject jobj = JsonOverHttp.use().askForObjectWithArgs(requestUri, params);
            		// Strict getters here mean a response missing data or tops, or an entry
            		// without keywords, raises JSONException and the branch returns an empty
            		// cursor.
            		JSONArray jarray = jobj.getJSONObject("data").getJSONArray("tops");
            		MatrixCursor other = new MatrixCursor(projection);
        			for(int i=0;i<jarray.length();i++){
            			// One value per row, so the projection must name exactly one column; a
            			// tops list of three entries yields a three-row, one-column cursor.
            			other.addRow(new String[]{jarray.getJSONObject(i).getString("keywords")});
        			}
        			
        			return other;
        		} catch (JSONException e) {
        			VelronoLog.w(TAG, "Error", e);
        		} catch (URISyntaxException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                return new MatrixCursor(projection);
            case SF_SEARCH_SUGGEST:
                // Same segment layout as the plain suggestion code: 'sfsuggestion/<text>' puts the
                // text at index 1.
                query = segments.get(1);
                if (!TextUtils.isEmpty(query)) {
                	try {
            			URI requestUri = new URI("http://suggest.taobao.com/sug?code=utf-8&q="+ URLEncoder.encode(query));
                		JSONObject jobj = JsonOverHttp.use().askForObject(requestUri);
                		if(jobj == null){
                			return null;
                		}
            			// Unlike the plain suggestion branch, this one uses strict getters and
            			// leaves the magic map untouched; a missing 'result' throws JSONException
            			// and yields an empty cursor.
            			JSONArray jarray = jobj.getJSONArray("result");
            			MatrixCursor other = new MatrixCursor(projection);
            			for(int i=0;i<jarray.length();i++){
	            			// Two values per row again, the first element of each inner array and
	            			// null, so a two-column projection is required.
	            			other.addRow(new String[]{jarray.getJSONArray(i).getString(0), null});
            			}
            			
            			return other;
            		} catch (JSONException e) {
            			VelronoLog.w(TAG, "Error", e);
            		} catch (URISyntaxException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
                    return new MatrixCursor(projection);
                }
                return new MatrixCursor(projection);
            default: {
                // All other cases are read from the database.
                final SelectionBuilder builder = buildExpandedSelection(uri, match);
                // Non-HTTP codes resolve to a table plus URI-derived filters, then the caller's
                // selection and arguments are added before the SQL runs; a code with no case in
                // buildExpandedSelection throws UnsupportedOperationException.
                return builder.where(selection, selectionArgs).query(db, projection, sortOrder);
            }
        }
    }
    
    

    /**
     * Inserts into one table per match code. insertOrThrow raises SQLException on failure, so
     * notifyChange runs only after a row was written. The returned URI is built from a value in
     * the inserted ContentValues, such as category_id for categories; if that key is absent
     * getAsString passes null to the builder.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (LOGV) VelronoLog.v(TAG, "insert(uri=" + uri + ", values=" + values.toString() + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final UriMatcher matcher = buildUriMatcher();
        final int match = matcher.match(uri);
        
        switch (match) {
            case CATEGORYS: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("categorys", null, values);
            	}else
            	{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "categorys", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new Categorys().buildCategoryUri(values.getAsString("category_id"));
            }
            case AREAS: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("areas", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "areas", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new Areas().buildAreaUri(values.getAsString("showName"));
            }
            case CITIES: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("cities", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "cities", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new Cities().buildCityUri(values.getAsString("id"));
            }
            case HISTORY: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("history", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "history", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new History().buildKeywordUri(values.getAsString("id"));
            }
            case HELPS: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("helps", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "helps", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                // Help rows need both pid and id in the values, since the returned URI is built
                // from the pair.
                return new VelronoContract().new Help().buildHelpUri(values.getAsString("pid"), values.getAsString("id"));
            }
            case HOT_SUGGESTIONS: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("suggestions", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "suggestions", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                // Several tables return the fixed CONTENT_URI of their contract class instead of a
                // per-row URI, since no key is taken from the values.
                return new VelronoContract().new HotSuggestions().CONTENT_URI;
            }
            case BANNERS: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("banners", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "banners", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new Banners().buildBannerUri(values.getAsString("url"));
            }
            case THS: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("ths", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "ths", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new THSs().buildTHSUri(values.getAsString("type"));
            }
            case THSCAT: {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("thscat", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "thscat", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new THSCat().CONTENT_URI;
            }
            case GENDAN_REGEX : {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("gendanitemrules", null, values);
            	}else
            	{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "gendanitemrules", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new GendanItemRegex().CONTENT_URI;
            }
            case TAOBAO_REGEX : {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("taobaoitemrules", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "taobaoitemrules", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new TaobaoItemRegex().CONTENT_URI;
            }
            case TAOBAO_FILTER : {
            	if(!(db instanceof SQLiteDatabase)){
            		db.insertOrThrow("taobaoitemfilter", null, values);
            	}else{
            		NBSSQLiteInstrumentation.insertOrThrow(db, "taobaoitemfilter", null, values);
            	}
                getContext().getContentResolver().notifyChange(uri, null);
                return new VelronoContract().new TaobaoCidFilterRegex().CONTENT_URI;
            }
            // Codes without a case, such as item URIs and the remote search codes, cannot be
            // inserted into.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Targets whole tables chosen by buildSimpleSelection, which adds no URI-derived filter, so
     * the caller's selection alone decides which rows change.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (LOGV) VelronoLog.v(TAG, "update(uri=" + uri + ", values=" + values.toString() + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).update(db, values);
        // Notifies observers even when zero rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Same table mapping as update: only the caller's selection limits which rows are deleted, and
     * observers are notified regardless of the count.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (LOGV) VelronoLog.v(TAG, "delete(uri=" + uri + ")");
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int retVal = builder.where(selection, selectionArgs).delete(db);
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Runs every operation inside one transaction on the shared writable database. Each operation
     * calls back into this provider's insert, update or delete on the same thread and reaches the
     * same database through mOpenHelper, so its writes join the transaction. The results array is
     * passed in so an operation can back-reference earlier results.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }
            // Reached only if no operation threw; otherwise endTransaction in finally rolls every
            // write back. notifyChange calls made by individual operations have already fired
            // either way.
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Build a simple {@link SelectionBuilder} to match the requested
     * {@link Uri}. This is used by the {@link #update} and {@link #delete}
     * operations.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        // Shared by update and delete; maps a code to a bare table with no URI-derived filter.
        final SelectionBuilder builder = new SelectionBuilder();
        final UriMatcher matcher = buildUriMatcher();
        final int match = matcher.match(uri);
        switch (match) {
            case CATEGORYS: {
                return builder.table("categorys");
            }case HISTORY: {
                return builder.table("history");
            }case HOT_SUGGESTIONS: {
                return builder.table("suggestions");
            }case BANNERS: {
            	return builder.table("banners");
            }case THS: {
            	return builder.table("ths");
            }case THSCAT: {
            	return builder.table("thscat");
            }case GENDAN_REGEX : {
            	return builder.table("gendanitemrules");
            }case TAOBAO_REGEX : {
            	return builder.table("taobaoitemrules");
            }case TAOBAO_FILTER : {
            	return builder.table("taobaoitemfilter");
            }
            // Area, city and help URIs, and every item URI, are rejected here, so they cannot be
            // updated or deleted through the provider.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Build an advanced {@link SelectionBuilder} to match the requested
     * {@link Uri}. This is usually only used by {@link #query}, since it
     * performs table joins useful for {@link Cursor} data.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri, int match) {
        // Receives the code already matched by query, so it does not build a matcher of its own.
        final SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case CATEGORYS: {
                return builder.table("categorys");
            }case CATEGORYS_ID_PARENT: {
                final String parentId = new VelronoContract().new Categorys().getParentId(uri);
                // Self-join that selects parents whose category_parent_id equals the id from the
                // URI, each paired with its children. The LEFT OUTER JOIN keeps parents that have
                // no children, with null child columns, and projections must qualify shared column
                // names with cat_parent or cat_son.
                return builder.table("categorys cat_parent LEFT OUTER JOIN categorys cat_son ON cat_parent.category_id=cat_son.category_parent_id ")
                		.where("cat_parent.category_parent_id=?", parentId);
            }case AREAS:{
                return builder.table("areas");
            }case HISTORY: {
                return builder.table("history");
            }case HOT_SUGGESTIONS: {
                return builder.table("suggestions");
            }case CITIES: {
                return builder.table("cities");
            }case CITIES_ID: {
            	 // Single-city lookup filtered on the id column.
            	 final String cityId = new VelronoContract().new Cities().getCityId(uri);
            	 return builder.table("cities")
                         .where("id=?", cityId);
            }
            case HELPS_ID: {
            	 // The value from Help.getId is matched against the pid column, returning all rows
            	 // that carry it there.
            	 final String helpId = new VelronoContract().new Help().getId(uri);
            	 return builder.table("helps")
                         .where("pid=?", helpId);
            }
            case THS: {
           	 	return builder.table("ths");
            }case THS_TYPE: {
          	 	// Reads the type straight from path segment 1, so 'ths/abc' selects rows whose
          	 	// type is 'abc'.
          	 	return builder.table("ths").where("type=?", uri.getPathSegments().get(1));
            }case THSCAT_TYPE: {
            	 final String typeId = new VelronoContract().new THSCat().getTypeId(uri);
            	return builder.table("thscat").where("type=? ", typeId);
            }case HELPS_PID_ID: {
                // Both filters are chained, selecting help rows by id within the given pid.
                final VelronoContract.Help helpCon = new VelronoContract().new Help();
            	final String id = helpCon.getId(uri);
            	final String parentId = helpCon.getParentId(uri);
          	 return builder.table("helps")
                        .where("id=? ", id).where("pid=?", parentId);
           }case BANNERS: {
              return builder.table("banners");
          }case GENDAN_REGEX : {
        	  return builder.table("gendanitemrules");
          }case TAOBAO_REGEX : {
        	  return builder.table("taobaoitemrules");
          }case TAOBAO_FILTER : {
        	  return builder.table("taobaoitemfilter");
          }
            // Unmatched URIs and codes without a case here, such as the plain help listing, throw
            // UnsupportedOperationException instead of returning a cursor.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * The switch has only a default branch, so every URI throws UnsupportedOperationException and
     * no file descriptors are served.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final UriMatcher matcher = buildUriMatcher();
        final int match = matcher.match(uri);
        switch (match) {
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }


}
