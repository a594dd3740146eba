/*
 * Builds content URIs under one provider authority: path appends segments to the base URI, and
 * each inner class offers a table's base URI, builders for item URIs and readers that pull ids
 * back out by segment position.
 */
package com.velrono.android.basicarc.model.provider;

import android.net.Uri;

/**
 * The provider's authority and the URIs of its tables.
 */
public class VelronoContract {

    public static final String CONTENT_AUTHORITY = "com.velrono.android.vippro.provider";
    /**
     * Every URI here is built on this base, so changing the authority moves all of them.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static Uri path(String... segments) {
        // appendPath encodes each segment, so a value holding a slash stays one segment.
        Uri.Builder builder = BASE_CONTENT_URI.buildUpon();
        for (String segment : segments) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /**
     * The table classes are inner, not static, so each needs an enclosing VelronoContract instance
     * and builds its CONTENT_URI per instance.
     */
    public class Categorys {
        public final Uri CONTENT_URI = path("categorys");

        public Uri buildCategoryUri(String categoryId) {
            return path("categorys", categoryId);
        }

        /** For categorys/categorys/{parentId}. */
        public String getParentId(Uri uri) {
            // Needs a third segment; a two-segment categorys/{id} URI from buildCategoryUri makes
            // get(2) throw IndexOutOfBoundsException.
            return uri.getPathSegments().get(2);
        }
    }

    public class Areas {
        public final Uri CONTENT_URI = path("areas");

        public Uri buildAreaUri(String showName) {
            return path("areas", showName);
        }
    }

    public class Cities {
        public final Uri CONTENT_URI = path("cities");

        public Uri buildCityUri(String id) {
            return path("cities", id);
        }

        public String getCityId(Uri uri) {
            // Index 1 is the id in cities/{id}, the shape buildCityUri makes.
            return uri.getPathSegments().get(1);
        }
    }

    public class History {
        public final Uri CONTENT_URI = path("history");

        public Uri buildKeywordUri(String id) {
            return path("history", id);
        }
    }

    public class Help {
        public final Uri CONTENT_URI = path("help");

        public Uri buildHelpUri(String pid, String id) {
            return path("help", pid, id);
        }

        /** The last segment: help/{id} or help/{pid}/{id}. */
        public String getId(Uri uri) {
            return uri.getLastPathSegment();
        }

        /** For help/{pid}/{id}. */
        public String getParentId(Uri uri) {
            // Index 1 is pid in help/{pid}/{id}; on help/{id} it returns the id itself.
            return uri.getPathSegments().get(1);
        }
    }

    public class HotSuggestions {
        public final Uri CONTENT_URI = path("hotsuggestions");
    }

    public class Banners {
        public final Uri CONTENT_URI = path("banners");

        public Uri buildBannerUri(String url) {
            // The whole url becomes one encoded segment, its slashes turned into %2F.
            return path("banners", url);
        }
    }

    public class THSs {
        public final Uri CONTENT_URI = path("ths");

        public Uri buildTHSUri(String type) {
            return path("ths", type);
        }
    }

    public class THSCat {
        public final Uri CONTENT_URI = path("thscat");

        /** For thscat/type/{type}. */
        public String getTypeId(Uri uri) {
            // Index 2 skips the thscat and type segments.
            return uri.getPathSegments().get(2);
        }
    }

    public class GendanItemRegex {
        public final Uri CONTENT_URI = path("gendan_regex");
    }

    public class TaobaoItemRegex {
        public final Uri CONTENT_URI = path("taobao_regex");
    }

    public class TaobaoCidFilterRegex {
        public final Uri CONTENT_URI = path("taobao_filter");
    }
}
