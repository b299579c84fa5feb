/*
 * Collects the program's shared constants into nested interfaces whose companion objects hold the
 * values. These cover string keys for passing arguments and data between screens, map setting
 * names, type and slug strings, date formatters, integer display codes, tile URL templates and an
 * enum of update options. Callers read them by qualified name, such as
 * Constants.Arguments.PLACE_ID. A key only links a writer to a reader when both use the same
 * string, since matching is by exact value. The formatters are single instances, built when their
 * companion object first loads and then shared by every caller.
 */
package pl.norririo.framework.core_treespot_framework.constants

import java.text.SimpleDateFormat
import java.util.Locale

interface Constants {

    interface Map {
        companion object {

            const val CAMERA_POSITION = "camera_position"
            const val PADDING = "PADDING"
            const val SCREEN_HEIGHT = "SCREEN_HEIGHT"
            const val SCREEN_WIDTH = "SCREEN_WIDTH"

            /**
             * DEFAULT_ZOOM is an Int rather than a string key, so it can be passed straight to
             * code that takes a numeric zoom level.
             */
            const val DEFAULT_ZOOM = 16
            /**
             * These OSM and GoogleMaps values are plain strings that spell out a type name, so
             * comparing them only tests string equality and never reaches a tile source or map
             * type object.
             */
            const val OSM_STANDARD = "TileSourceFactory.DEFAULT_TILE_SOURCE"
            const val OSM_CYCLEMAP = "TileSourceFactory.CYCLEMAP"

            const val DEFAULT = "GoogleMaps.DEFAULT"
            const val HYBRID = "GoogleMaps.HYBRID"
            const val SATELLITE = "GoogleMaps.SATELLITE"
            const val TERRAIN = "GoogleMaps.TERRAIN"
        }
    }

    /**
     * Keys here are matched by their exact string, and several constants share one string, so two
     * differently named keys can address the same entry.
     */
    interface Arguments {
        companion object {
            /** Generic with other arguments */
            const val CUSTOM_TAG = "custom_tag"
            const val POSITION = "position"
            const val RECOMMENDED = "recommended"

            /** Ids */
            const val PLACE_ID = "place_id"
            const val CINEMA_ID = "cinema_id"
            const val CATEGORY_ID = "category_id"
            const val CATEGORY_IDS = "category_ids"
            /**
             * STOP_ID and STOP both hold "stops", so writing both into one bundle or map leaves a
             * single entry, with the later write replacing the earlier.
             */
            const val STOP_ID = "stops"
            const val OBJECT_ID = "object_id"
            const val ARTICLE_ID = "article_id"
            const val MULTIMEDIA_ID = "multimedia_id"
            const val NEWS_ID = "news_id"
            const val ID_LIST = "id_list"
            const val IDS = "custom_ids"
            const val ITEM_ID = "item_id"
            const val QUEST_ID = "quest_id"
            const val DISCOUNT = "discount"
            const val EVENT_ID = "event_id"
            const val SHOW_ID = "show_id"
            const val TRIP_ID = "trip_id"
            const val FILTER_ID = "filter_id"
            const val PAGE_ID = "page_id"

            /**Internal database queries*/
            const val ITEM_RAW_SQL = "raw_sql"
            const val TRIP_RAW_SQL = "trip_raw_sql"

            /** Generic */
            const val TITLE = "title"
            const val WAS_MARKER_SHOWN = "was_marker_shown"
            const val WAS_CREATED = "was_created"
            const val END_POSITION = "end_position"
            const val START_POSITION = "start_position"
            const val DISABLE_POPUP_CLICK = "disable_popup_click"
            const val CATEGORY_TYPE = "category_type"
            const val FILTER = "filter"
            const val FILTERS = "filters"
            const val DRAWABLE = "drawable"
            const val ARTICLE = "article"
            const val DESCRIPTION = "description"
            const val PAGE = "page"
            const val RESOURCE = "resource"
            const val CONTENT = "content"

            /** Date/Time */
            const val SEARCH_DATE = "search_date"
            /**
             * The stored key is "routing_time" although the constant's name says date; readers
             * must use this constant instead of retyping a string derived from the name.
             */
            const val ROUTING_DATE = "routing_time"
            const val BUS_TIME = "bus_time"
            const val CALENDAR = "calendar"
            const val YEAR = "year"
            const val MONTH = "month"

            /** Data passed between activities */
            const val QUEST = "quest"
            const val EVENT = "event"
            const val MOVIE = "movie"
            const val NEWS = "news"
            const val QUIZ = "quiz"
            const val QUEST_GAME = "quest_game"
            const val OBJECT = "object"
            /**
             * OBJECTS shares "objects" with PLACES, and PLACE shares "object" with OBJECT, so each
             * deprecated name addresses the same entry as its undeprecated twin; the empty
             * deprecation message gives callers no hint at the warning site.
             */
            @Deprecated("")
            const val OBJECTS = "objects"
            @Deprecated("")
            const val PLACE = "object"
            const val PLACES = "objects"
            const val ITEM = "item"
            const val ITEMS = "items"
            const val MULTIMEDIA = "multimedia"
            const val CATEGORY = "category"
            const val CATEGORIES = "categories"
            /**
             * MULTIMEDIAS holds the same "multimedia" string as MULTIMEDIA, so a single value and
             * a list value put under these two names end up under one key.
             */
            const val MULTIMEDIAS = "multimedia"
            const val ARTICLES = "articles"
            const val BUSES = "buses"
            const val TRAMS = "trams"
            const val RAILWAYS = "railways"
            const val STOP = "stops"

            const val EVENTS = "events"
            const val MOVIES = "movies"
            const val SHOWS = "shows"
            const val TRIP = "trip"
            const val TRIPS = "trips"
            const val DISCOUNTS = "discounts"
            const val SCREENINGS = "screenings"
            const val VENUES = "venues"
            const val WEATHER = "weather"
            const val COUNT = "count"
            const val QUIZZES = "quizzes"
            const val QUESTS = "quests"
            const val QUEST_GAMES = "quest_games"
            const val VENUE_SHOW_TIME = "venue_show_time"

            //Data exchange between activities
            const val QUEST_TASK_TIME_ELAPSED = "quest_task_time_elapsed"

            /** Other */
            const val TYPE = "type"
            const val INDEX = "index"
            const val PARAMS = "params"
            const val SEARCH_QUERY = "search_query"
            const val SELECTED_INDEX = "selected_index"
            const val SELECTED_SPINNER = "selected_spinner"
            const val LIST_ORIENTATION = "list_orientation"
            const val SPINNER_OPTIONS = "spinner_options"
            const val UPDATE_OPTIONS = "update_options"
            const val SORT_OPTIONS = "sort_options"
            const val SORTED_BY = "sorted_by"

            /** Settings */
            const val PRICE_SEASON = "price_season"

            /** App */
            const val MAP_UPDATE_STRATEGY = "map_update_strategy"

            /** Text passed between activities */
            const val QUEST_LOCATION_HELP = "quest_location_help"
            const val QUEST_MARKER_HELP = "quest_marker_help"

            /** Line parameters */
            const val LINE_PARAMS = "line_params"
            const val LINE_PARAMS_KEYS = "hashmap_keys"
            const val LINE_PARAMS_VALS = "hashmap_vals"
            const val LINE_PARAMS_VALS_LIST_ITEM = "hashmap_vals_item"

            /** Assets*/
            const val TASK_ID = "task_id"
            const val GAME_NAME = "game_name"
            const val GAME_ID = "game_id"

            /**Quest*/
            const val QUEST_TASK_SKIP = "quest_task_skip"
            const val QUEST_COMPLETED = "quest_completed"
            const val QUEST_GAME_COMPLETED = "quest_game_completed"
            const val QUEST_GAME_IN_RANGE = "quest_game_in_range"
            const val QUEST_PLAY_GAME = "quest_play_game"
            const val QUEST_PLAY_GAMES = "quest_play_games"
            const val QUEST_RESTART = "quest_restart"
            const val QUEST_PLAY = "quest_play"
            const val QUEST_TASK = "quest_task"
            const val QUEST_STATUS = "quest_status"
            const val QUEST_PASSWORD = "quest_password"
            const val QUEST_SHOW_NEW_LETTERS = "quest_show_new_letters"

            /**
             * LOCATION is upper case, unlike most keys here, and must be read with the same casing
             * because lookups are case sensitive.
             */
            const val LOCATION = "LOCATION"
            const val PLANER = "planner"
            const val INSIDE_PLANNER = "inside_planner"
            const val INSIDE_DETAIL = "inside_detail"

            /** Bus planer */
            const val BUS_NEXT_COURSES = "bus_next_courses"
            /**
             * The stored string is "selecion" exactly, and any reader that retypes it must match
             * that spelling to find the entry.
             */
            const val SELECTION = "selecion"
            const val LINE = "line"
            const val LINE_LIST = "line_list"
            const val LINE_DIRECTION = "line_direction"
            const val STOP_DETAIL = "stops_detail"
            const val DIRECTION = "direction"
            const val DIRECTION_LIST = "direction_list"
            const val DIRECTION_ID = "direction_id"
            const val STOPS_LIST = "stops_list"
            const val DIRECTION_STOP = "direction_stop"
            const val ROUTING_SOURCE = "routing_source_bus_stop"
            const val ROUTING_DESTINATION = "routing_destination_bus_stop"

            /** Bus planer Trip*/
            const val ROUTING_BUS_ROUTE = "routing_bus_route"
            const val ROUTING_BUS_ROUTE_LIST = "routing_bus_route_list"
            const val BUS_TIMETABLE_ROW = "bus_timetable_row"
            const val BUS_TIMETABLE_ROW_LIST = "bus_timetable_row_list"

            /** GPS Position */
            const val LATITUDE = "latitude"
            const val LONGITUDE = "longitude"

            const val SUBJECT = "subject"
            const val MESSAGE = "message"

            /** Other */
            const val TEXT = "text"
            const val LAYOUT_ID = "layout_id"
            const val SHOW = "show"
            const val SLUG = "slug"
            const val EMAIL = "email"
            const val PHONES = "phones"
        }
    }

    /**
     * Trip and show types are compared as lower-case strings, so a value read from elsewhere must
     * match "tour", "trip", "movie" or "play" exactly.
     */
    interface TripType{
        companion object{
            const val TOUR = "tour"
            const val TRIP = "trip"
        }
    }

    interface ShowType{
        companion object{
            const val MOVIE= "movie"
            const val PLAY = "play"
        }
    }

    /**
     * Slug values are hyphenated lower-case strings, kept in the same form as they are matched
     * elsewhere.
     */
    interface Slug{
        companion object{
            const val APP_ACCESSIBILITY = "app-accessibility"
            const val APP_HELP = "app-help"
            const val APP_INFO = "app-info"
            const val TICKETS = "tickets"
        }
    }

    interface DateFormat {
        companion object {
            /**
             * Locale.getDefault() is read once, when this companion object initializes, so a
             * locale change later on does not alter these formatters. HH pads hours to two digits,
             * while the single H in HoursMinutesFormat prints 9:05 instead of 09:05.
             */
            val ServerFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val HoursMinutesFormat = SimpleDateFormat("H:mm", Locale.getDefault())
            val DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            /**
             * EventFormat adds seconds to the server pattern, so a text without the ":ss" part
             * does not match it and parsing fails.
             */
            val EventFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            /**
             * MMM gives an abbreviated month name and MMMM below gives the full name, both in the
             * language of the locale captured at creation.
             */
            val MonthEventFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
            val Month =  SimpleDateFormat("MMMM", Locale.getDefault())
        }
    }

    interface DisplayFormat{
        companion object{
            /**
             * The display codes are distinct Ints from 0 to 4; a new code needs an unused number,
             * because code compares these values as raw integers.
             */
            const val FULL = 0
            const val ONLY_START = 1
            const val DAY = 2
            const val MONTH = 3
            const val PERMANENT = 4
        }
    }

    interface CategoryId {
        companion object {
            /**
             * CATEGORY_ALL is -1, an Int that shares the type of category ids and is told apart
             * only by that value.
             */
            const val CATEGORY_ALL = -1
        }
    }

    interface Tags {
        companion object {
            const val CATEGORY_DIALOG = "categoryDialog"
        }
    }

    interface Urls{
        companion object{
            //open street maps
            const val MAPNIK_URL = "http://%s.tile.openstreetmap.org/%d/%d/%d.png"
            const val MAPNIK_NAME = "Mapnik"
            const val POLICY_PRIVACY = "http://vendor.example/polityka-prywatnosci"
        }
    }

    /**
     * Enum ordinals follow declaration order, so inserting or reordering entries changes ordinal()
     * and the order values() returns, which matters wherever those are stored or iterated.
     */
    enum class UpdateOption {
        TreespotDatabase,
        PublicTransportDatabase,
        QuestDatabase,
        Audio,
        Pages,
        BigPhotos,
        Maps,
        OldPhotos,
        Trips,
        TripsRouter,
        TripsRouterNewApi,
        TripsNavigationData,
        CategoryIcons,
        CategoryMarkers,
        ParamIcons,
        CreateRouterFile
    }
}
