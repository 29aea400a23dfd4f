/*
 * Holds the app's single guest session: a static Session instance, built by a replaceable factory,
 * that loads property languages, the guest login, home info, descriptions and hotel information on
 * an executor and then tells static listeners whether setup succeeded. init starts the load tasks,
 * each of which sets its own mLoaded flag; the home-info and hotel tasks call postDataLoaded,
 * which notifies only once all four startup flags are set, while failures call
 * postSessionInitFailed. After init, update refreshes the login, menus and messages, merging ICS
 * web-service messages with KCS offer messages from the key SDK. Every post method returns early
 * unless its session is still the current instance, so results from a replaced session are
 * dropped.
 */
package com.tornelia.icedroidplus.core.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.BluetoothReconnectDialogActivity;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.IdleActivity;
import com.tornelia.icedroidplus.core.application.IceApp;
import com.tornelia.icedroidplus.core.application.IceAllatroGlue;
import com.tornelia.icedroidplus.core.domain.CardMenu;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.domain.VersionInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.messaging.CloudMessagingHelper;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.global.utility.device.DeviceSdkWrapper;
import com.tornelia.icedroidplus.core.global.utility.device.EsperDeviceSdkWrapper;
import com.tornelia.icedroidplus.core.global.utility.device.ExternalStorageUserDataCleaner;
import com.tornelia.icedroidplus.core.global.utility.device.NoOpDeviceSdkWrapper;
import com.tornelia.icedroidplus.core.mobilekey.persistence.KcsMessage;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;
import com.allatro.mobilesdk.digitalkey.api.OfferMessage;
import com.allatro.mobilesdk.digitalkey.api.UserMessagesGroup;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.threeten.bp.Instant;

public class Session {
  public static final String TAG = "Session";

  /**
   * Default factory builds a plain Session; setSessionFactory can swap in another factory, for
   * example one producing a subclass that overrides the protected hooks.
   */
  private static Factory factory = Session::new;
  /**
   * Copy-on-write lists let the post methods iterate while other threads add or remove listeners,
   * and they are static so registrations outlive a forced re-init that replaces sSession.
   */
  private static final List<OnSessionCreatedListener> mOnSessionCreatedListeners =
      new CopyOnWriteArrayList<>();
  private static final List<OnSessionUpdatedListener> mOnSessionUpdatedListeners =
      new CopyOnWriteArrayList<>();
  /**
   * Must stay below the factory field: static initializers run in textual order, so moving this
   * line above it would call newInstance on a null factory when the class loads.
   */
  private static Session sSession = factory.newInstance();
  public GuestReservation mGuestReservation;
  public List<GenericMenu> mMenus;
  public List<Message> mMessages;
  public int mUnreadMessageCount;

  /**
   * Startup flags written by the init tasks on executor threads; postDataLoaded requires
   * languages, home info, hotel information and the initial user all to be true.
   */
  boolean mLoadedLanguages;
  boolean mLoadedHomeInfo;
  boolean mLoadedHotelInformation;
  boolean mLoadedInitialUser;
  /**
   * Set by update; postDataUpdated needs both mLoadedUser and mLoadedMenus before it notifies.
   */
  boolean mLoadedUser;
  boolean mLoadedMenus;
  boolean mLoadedMessages;
  /**
   * Starts true and is only ever cleared during init by an AND with each step's result, so a
   * single failed step makes the whole load report false; update resets it to true.
   */
  boolean mLoadedSuccessfully = true;
  boolean hasInit = false;

  /**
   * Last start time of update per tag, used to drop repeat calls with the same tag within one
   * second.
   */
  private final Map<String, Long> mUpdateTimeTracker = new HashMap<>();
  private final ExternalStorageUserDataCleaner externalStorageUserDataCleaner =
      new ExternalStorageUserDataCleaner();

  public static Session getInstance() {
    return sSession;
  }

  /**
   * Replaces the current instance at once, so an older session's pending callbacks are ignored by
   * the this != sSession checks.
   */
  public static void setSessionFactory(Factory factory) {
    Session.factory = factory;
    Session.sSession = factory.newInstance();
  }

  /**
   * @deprecated Use {@link #init(Context, boolean, Executor, GuestReservation)}
   */
  @Deprecated
  public static void create(final Context context, boolean force) {
    // Keeps the old entry point on the shared AsyncTask pool with no reservation, which makes
    // performLogin use the plain guest lookup.
    init(context, force, AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  /**
   * Synchronized so two callers cannot both see hasInit false and start duplicate loads; only the
   * scheduling is locked, the tasks themselves run later on the executor.
   */
  public static synchronized void init(
      final Context context,
      boolean force,
      Executor executor,
      GuestReservation existingReservation) {
    // Create a new object
    if (force || !sSession.hasInit) {
      final Session session;
      // force builds a fresh instance whose flags are all false, while the non-forced path reuses
      // the existing instance and keeps whatever it already loaded.
      if (force) {
        session = factory.newInstance();
      } else {
        session = sSession;
      }

      session.hasInit = true;
      sSession = session;
      // Stored before any task runs because performLogin reads it to choose the reservation-based
      // lookup.
      session.mGuestReservation = existingReservation;

      executor.execute(
          () -> {
            try {
              // Attempt to get list of languages and check the selected language is available
              PropertyLanguage.getInstance()
                  .load(
                      context,
                      GlobalSettings.getInstance().icsUrl + "WSSystemFunction.asmx/getLanguages");
              // The language id is read after the list is loaded and shared by the login,
              // home-info and description steps that follow.
              String languageID = PropertyLanguage.getInstance().getLanguageId(context);
              session.mLoadedLanguages = true;
              session.mLoadedSuccessfully =
                  session.mLoadedSuccessfully
                      && PropertyLanguage.getInstance().findById(languageID) != null;

              // Attempt to load in guest information from ICS
              if (session.mLoadedSuccessfully) {
                // Clear the current user before logging in
                GuestUserInfo.getInstance().clearUser();

                boolean loadedUser = session.performLogin(context, languageID);
                // A room with no guest (ICS answered with an empty guest id: guest-unavailable) is
                // no failure; only an unanswered login leaves the id null, as clearUser set it.
                session.mLoadedSuccessfully = session.mLoadedSuccessfully
                    && (loadedUser || GuestUserInfo.getInstance().guestUserId != null);
              }
              // Set even when login failed; the failure is carried by mLoadedSuccessfully so
              // postDataLoaded can still report a result.
              session.mLoadedInitialUser = true;

              // Home info and descriptions are queued only after the language id is known, while
              // the version and hotel tasks below start independently of this chain.
              executor.execute(
                  () -> {
                    try {
                      if (HomeInfo.getInstance().loadHomeInfo(context, languageID)) {
                        session.mLoadedHomeInfo = true;
                        // If the hotel task has not finished yet this returns early, and the hotel
                        // task's own call sends the notification later.
                        session.postDataLoaded();
                      } else {
                        session.mLoadedHomeInfo = false;
                        session.mLoadedSuccessfully = false;
                        session.postSessionInitFailed();
                      }
                    } catch (Throwable t) {
                      IceLogger.e(TAG, "Failure", t);
                      session.mLoadedHomeInfo = false;
                      session.mLoadedSuccessfully = false;
                      session.postSessionInitFailed();
                    }
                  });

              executor.execute(
                  () -> {
                    try {
                      // A description failure, or an exception, clears mLoadedLanguages so
                      // postDataLoaded stays blocked.
                      if (!IceDescriptions.loadICEDescriptions(context, languageID)) {
                        session.mLoadedLanguages = false;
                        session.mLoadedSuccessfully = false;
                        session.postSessionInitFailed();
                      }
                    } catch (Throwable t) {
                      IceLogger.e(TAG, "Failure", t);
                      session.mLoadedLanguages = false;
                      session.mLoadedSuccessfully = false;
                      session.postSessionInitFailed();
                    }
                  });
            } catch (Throwable t) {
              IceLogger.e(TAG, "Failure", t);
              session.mLoadedInitialUser = false;
              session.mLoadedSuccessfully = false;
              session.postSessionInitFailed();
            }
          });

      // Works out the server's version once per init and caches whether the newer getAll endpoint
      // may be used.
      executor.execute(
          () -> {
            String path = GlobalSettings.getInstance().icsUrl;
            // Strips the last path segment, for example a/b/ws/ becomes a/b/ws and then a/b/,
            // while a/b/ws without a trailing slash also becomes a/b/.
            if (path.endsWith("/")) {
              path = path.substring(0, path.lastIndexOf("/"));
              path = path.substring(0, path.lastIndexOf("/")) + "/"; // trim off webservices
            } else {
              path = path.substring(0, path.lastIndexOf("/")) + "/"; // trim off webservices
            }
            ServiceResponse version = Utility.get(path + "api/version");
            if (version.success()) {
              VersionInfo info = VersionInfo.parseJson(version.mResponse);
              String[] parts = info.getVersion().replace(".", "/").split("/");
              // get major and minor as numbers. ie 4.26.0.1 -> 4 and 26
              int major = Integer.parseInt(parts[0]);
              int minor = Integer.parseInt(parts[1]);
              // For example 5.0 yields true, 4.26 yields true and 4.25 yields false; a failed
              // request stores false.
              IceCache.put(context, "usegetAllEndpoint", major > 4 || (major == 4 && minor >= 26));
            } else {
              IceCache.put(context, "usegetAllEndpoint", false);
            }
          });
      executor.execute(
          () -> {
            try {
              HotelInformation.getInstance().loadHotelInformation(context);
              session.mLoadedHotelInformation = true;
              // Whichever of the hotel and home-info tasks finishes last finds all four flags set
              // and fires onSessionCreated.
              session.postDataLoaded();
            } catch (Throwable t) {
              IceLogger.e(TAG, "Failure", t);
              session.mLoadedHotelInformation = false;
              session.mLoadedSuccessfully = false;
              session.postSessionInitFailed();
            }
          });
    } else {
      // Already found an instance, so just post anything
      // that was already loaded
      sSession.postDataLoaded();
    }
  }

  public void update(final Context context, final boolean force, String tag) {
    update(context, force, tag, AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Does nothing before init has run; otherwise either reloads the login, messages and menus or
   * just replays the current state to the listeners.
   */
  public void update(final Context context, final boolean force, String tag, Executor executor) {
    if (!hasInit) {
      IceLogger.e(TAG, "Session has not init yet");
      return;
    }

    // Reset before the throttle check, so even a call dropped by the one-second rule below clears
    // an earlier failure flag.
    mLoadedSuccessfully = true;

    long currentTime = System.currentTimeMillis();

    Long lastUpdate = mUpdateTimeTracker.get(tag);
    // For example with tag resume, calls at 5000 ms and 5600 ms mean the second is dropped, while
    // a call at 6100 ms goes ahead.
    if (lastUpdate != null && (currentTime - lastUpdate) < 1000) {
      return;
    }
    mUpdateTimeTracker.put(tag, currentTime);

    long lastSessionUpdate = IceCache.get(context, "lastSessionUpdateMillis", -1L);

    // A full reload is needed on force, when messages or menus were never loaded, once
    // updateInterval milliseconds have passed since the last reload, or when no guest id is known.
    boolean needsFullUpdate =
        force
            || mMessages == null
            || mMenus == null
            || currentTime - lastSessionUpdate
                >= GlobalSettings.getInstance().updateInterval
            || Utility.isStringNullOrEmpty(GuestUserInfo.getInstance().guestUserId);

    executor.execute(
        () -> {
          if (needsFullUpdate) {
            mLoadedUser = false;
            mLoadedMessages = false;
            mLoadedMenus = false;
            String languageId = PropertyLanguage.getInstance().getLanguageId(context);
            // performLogin runs synchronously on this executor thread; messages and menus are then
            // queued as separate tasks and finish in either order.
            mLoadedUser = performLogin(context, languageId);
            mLoadedSuccessfully = mLoadedSuccessfully && mLoadedUser;
            updateMessages(context, executor);
            updateMenus(context, executor);
            // Records when the reload was queued, not when the message and menu tasks completed.
            IceCache.put(context, "lastSessionUpdateMillis", System.currentTimeMillis());
          } else {
            // The light path reuses the cached data; postDataUpdated still fires only if an
            // earlier reload set mLoadedUser and mLoadedMenus.
            postDataUpdated(context);
            postMessagesUpdated(context);
          }
        });
  }

  /**
   * Loads the guest through the reservation when one was passed to init, otherwise through the
   * plain lookup, and returns true whenever a guest id is present afterwards, even if this load
   * failed and cached data was used.
   */
  public boolean performLogin(Context context, String languageID) {
    // Retrieve the GuestId used previously to determine if the guest just checked-in
    // or changed rooms
    String guestId = GuestUserInfo.getInstance().guestUserId;
    boolean loadedUser;
    final GuestReservation existingReservation = mGuestReservation;
    if (existingReservation != null) {
      loadedUser =
          GuestUserInfoStorage.loadGuestUserInfoByGNR(
              existingReservation, GlobalSettings.getInstance().icsUrl, languageID);
    } else {
      loadedUser = GuestUserInfoStorage.loadGuestUserInfo(languageID);
    }

    if (loadedUser) {
      checkUnreadMessagesCache(context);
      GuestUserInfo info = GuestUserInfo.getInstance();
      IceLogger.d(
          TAG,
          "user: ["
              + info.guestUserId
              + "] name: ["
              + info.guestName
              + "] error: ["
              + info.errorMessage
              + "]");

      // Only a previous non-empty id that differs counts as a change; a first login, where the old
      // id is empty, keeps the cached data.
      if (!Utility.isStringNullOrEmpty(guestId) && !guestId.equals(info.guestUserId)) {
        // Make sure all cached data is reset since guest has changed, the key cloud's too
        info.clearCachedData();
        // blockingAwait holds this executor thread until the key SDK is torn down, so the new
        // guest never sees the old guest's key data.
        IceApp.get(context).getIceAllatroGlue().destroySdk().blockingAwait();

        resetInRoomSettings(context, true);

        // All previous messages are cleared now, Don't show stale ones
        mLoadedMessages = true;
        mMessages = Collections.emptyList();
        postMessagesUpdated(context);

        // Re-send ics push registration with new room details
        CloudMessagingHelper.initCloudMessaging(context, CloudMessagingHelper::registerWithIcs);
      }
    }
    // Sent before the guest-id check below, so listeners hear onUserUpdated even when no guest
    // turns out to be present.
    postGuestUserUpdated(
        context,
        loadedUser,
        GuestUserInfo.getInstance().reservationStatus,
        GuestUserInfo.getInstance().roomNo);

    // Make sure there was user information loaded
    if (Utility.isStringNullOrEmpty(GuestUserInfo.getInstance().guestUserId)) {
      // As long as we got valid information back and guest isn't set
      if (loadedUser) {
        postGuestUserUnavailable();
      }

      // We know for a fact there is no guest information, so guest is not loaded
      return false;
    }

    // Reset all the "In Room" settings
    if (!loadedUser) {
      // A guest id is present but the load failed, so cached per-guest data and in-room settings
      // are reset while the method still returns true.
      GuestUserInfo.getInstance().clearCachedData();
      resetInRoomSettings(context, true);
    }

    return true;
  }

  /**
   * Posts the guest, language and device ids and replaces mMenus on success; on failure the old
   * list is kept and still counts as loaded if one exists, so listeners get the update with
   * mLoadedSuccessfully false.
   */
  protected void updateMenus(final Context context, final Executor executor) {
    executor.execute(
        () -> {
          // Attempt to load in menus
          JSONBuilder json = new JSONBuilder();
          json.addField("guestId", GuestUserInfo.getInstance().guestUserId);
          json.addField("languageId", PropertyLanguage.getInstance().getLanguageId(context));
          json.addField("device", GlobalSettings.getInstance().deviceId);
          ServiceResponse response =
              Utility.post(
                  GlobalSettings.getInstance().icsUrl + "WSSystemFunction.asmx/getUserMainMenus",
                  json.toString());

          mLoadedSuccessfully = mLoadedSuccessfully && response.success();

          if (response.success()) {
            mMenus = CardMenu.parseJsonList(response.mResponse);
            mLoadedMenus = true;
          } else {
            mLoadedMenus = mMenus != null;
          }

          postDataUpdated(context);
        });
  }

  /**
   * Runs the message pipeline on the given executor and swallows any terminal error, since the
   * Completable version already logs and notifies on failure.
   */
  public void updateMessages(final Context context, final Executor executor) {
    updateMessages(context)
        .subscribeOn(Schedulers.from(executor))
        .observeOn(Schedulers.from(executor))
        .onErrorComplete()
        .subscribe();
  }

  /**
   * Refreshes the stored reservations from the key SDK, falling back to the stored copy if that
   * fails, then fetches each reservation's message groups in turn and keeps only the parent offers
   * still current now, wrapped as KcsMessage. With no SDK, no reservations or any other error the
   * stream is simply empty.
   */
  private Flowable<Message> fetchKcsMessages(final Context context) {
    IceAllatroGlue glue = IceApp.get(context).getIceAllatroGlue();
    return glue.maybeGetSdk()
        .toFlowable()
        .flatMap(
            // TODO: consider using .switchMap() or at least dropping the previous subscription
            // on the message dashboard if we get a new change event
            sdk ->
                sdk
                    // TODO: consider updating at specific times, for example on events from
                    //       .getChanges()
                    .getActiveReservationsList()
                    .flatMapCompletable(
                        list -> glue.getMobileKeyStatePersister().replaceReservations(list))
                    .doOnError(e -> IceLogger.e(TAG, "Failed to fetch reservations", e))
                    .onErrorComplete() // Log, but recover with cached data.
                    .andThen(glue.getMobileKeyStatePersister().getAllReservations())
                    .flatMapPublisher(
                        reservations -> {
                          if (reservations.isEmpty()) {
                            return Flowable.empty();
                          }
                          // Fetch messages for each reservation one after another and emit
                          // results in the original order (@see concatMapSingle()).
                          return Flowable.fromIterable(reservations)
                              .concatMapSingle(
                                  // If failed to fetch messages for the given reservation.
                                  // ignore it and proceed with other reservations.
                                  reservation ->
                                      sdk.getMessagesForReservation(reservation.getId())
                      .onErrorReturn(ex -> {
                        // A failure for one reservation becomes an empty list, so the remaining
                        // reservations are still fetched and the stream is not cut short.
                        IceLogger.e(TAG, "Failed to fetch KCS messages for " + reservation.getId(), ex);
                        return Collections.emptyList();
                      }))
                              .flatMapIterable(list -> list)
                  .map(UserMessagesGroup::getParent)
                  .filter(msg -> {
                    // Every parent that is not an OfferMessage is dropped, as is any offer whose
                    // isActual check fails for the current instant.
                    if (msg instanceof OfferMessage) {
                      final OfferMessage offer = (OfferMessage) msg;
                      return offer.isActual(Instant.now());
                    }
                    return false;
                  })
                  // TODO: consider dropping Room messages, not all of which make sense for hotel guest
                  // TODO: consider adding reservation to the message meta-data
                  .map(KcsMessage::new)
                  .cast(Message.class);
                        })
        )
        .doOnError(e -> IceLogger.e(TAG, "Failed to fetch KCS messages", e))
        // Recover from errors with no KCS messages
        .onErrorResumeNext(Flowable.empty());
  }

  /**
   * Calls the ICS endpoint on subscription; the guestMessages setting chooses between all messages
   * and the message bank, and a failed response yields an empty list rather than an error.
   */
  private Flowable<Message> fetchIcsMessages(final Context context) {
    return Single.fromCallable(
        () -> {
          List<Message> messages = Collections.emptyList();
          // Attempt to load messages
          JSONBuilder json = new JSONBuilder();
          json.addField("guestId", GuestUserInfo.getInstance().guestUserId);
          json.addField("languageId", PropertyLanguage.getInstance().getLanguageId(context));
          ServiceResponse response;
          if (GlobalSettings.getInstance().guestMessages) {
            response =
                Utility.post(
                    GlobalSettings.getInstance().icsUrl + "WSGuestUser.asmx/getUserAllMessages",
                    json.toString());
          } else {
            response =
                Utility.post(
                    GlobalSettings.getInstance().icsUrl + "WSGuestUser.asmx/getUserMessageBank",
                    json.toString());
          }
          if (response.success()) {
            messages = Message.parseJsonList(response.mResponse);
          }
          return messages;
        })
        .flattenAsFlowable(list -> list)
        .doOnError(e -> IceLogger.e(TAG, "Failed to fetch ICS messages", e))
        .onErrorResumeNext(Flowable.empty());
  }

  /**
   * Both sources recover from their own errors with an empty stream, so one failing source still
   * leaves the other's messages in the merged, sorted list.
   */
  public Completable updateMessages(final Context context) {
    return Flowable.merge(fetchKcsMessages(context), fetchIcsMessages(context))
        .toSortedList(
            (o1, o2) -> {
              // Identical references, including two nulls, compare equal; undated messages sort
              // first and the rest are ordered with later values first.
              if (o1.sendDateTime == o2.sendDateTime) {
                return 0;
              } else if (o1.sendDateTime == null) {
                return -1;
              } else if (o2.sendDateTime == null) {
                return 1;
              }
              return o2.sendDateTime.compareTo(o1.sendDateTime);
            })
        .doOnSuccess(
            msg -> {
              mMessages = msg;
              mLoadedMessages = true;
              // Run before posting so a change of guest wipes the read markers before the unread
              // count is taken.
              checkUnreadMessagesCache(context);
              postMessagesUpdated(context);
            })
        .doOnError(
            e -> {
              IceLogger.e(TAG, "Failed to fetch messages", e);
              // On error earlier messages stay in place and still count as loaded if there were
              // any.
              mLoadedMessages = mMessages != null;
              checkUnreadMessagesCache(context);
              postMessagesUpdated(context);
            })
        .ignoreElement();
  }

  /**
   * Counts messages without a read marker in the cache, keyed by message id, and also stores the
   * count in mUnreadMessageCount; for example three messages with two marked read give 1, and a
   * null list gives 0.
   */
  public int getMessageUnreadCount(Context context) {
    SharedPreferences prefs =
        context.getSharedPreferences(context.getString(R.string.messages_read_cache), 0);

    int unreadCount = 0;
    if (mMessages != null) {
      for (Message message : mMessages) {
        if (prefs.getString(message.messageId, null) == null) {
          unreadCount++;
        }
      }
    }

    mUnreadMessageCount = unreadCount;
    return unreadCount;
  }

  /**
   * Synchronized with the other post methods so listener notification is serialized; several
   * failing tasks can each send onSessionCreated(false).
   */
  protected synchronized void postSessionInitFailed() {
    // Check if this session is the most up to date
    if (this != sSession) {
      return;
    }

    // A success flag still true here means no step has failed, so there is nothing to report.
    if (mLoadedSuccessfully) {
      return;
    }

    for (OnSessionCreatedListener listener : mOnSessionCreatedListeners) {
      listener.onSessionCreated(false);
    }
  }

  protected synchronized void postDataLoaded() {
    // Check if the other threads are done
    if (!(mLoadedHomeInfo && mLoadedHotelInformation && mLoadedLanguages && mLoadedInitialUser)) {
      return;
    }

    // Check if this session is the most up to date
    if (this != sSession) {
      return;
    }

    for (OnSessionCreatedListener listener : mOnSessionCreatedListeners) {
      listener.onSessionCreated(mLoadedSuccessfully);
    }
  }

  protected synchronized void postMessagesUpdated(Context context) {
    // Check if this session is the most up to date
    if (this != sSession) {
      return;
    }

    // Recomputes the unread count from the read cache each time so listeners always get a current
    // figure.
    int newUnreadCount = getMessageUnreadCount(context);

    for (OnSessionUpdatedListener listener : mOnSessionUpdatedListeners) {
      listener.onMessagesUpdated(mLoadedMessages, newUnreadCount);
    }
  }

  protected synchronized void postDataUpdated(Context context) {
    // Check if the other threads are done
    if (!(mLoadedUser && mLoadedMenus)) {
      return;
    }

    // Check if this session is the most up to date
    if (this != sSession) {
      return;
    }

    for (OnSessionUpdatedListener listener : mOnSessionUpdatedListeners) {
      listener.onMenusUpdated(mLoadedSuccessfully);
      listener.onSessionUpdated(mLoadedSuccessfully);
    }
  }

  protected synchronized void postGuestUserUpdated(
      Context context, boolean loadedUser, String reservationStatus, String gnr) {
    // Check if this session is the most up to date
    if (this != sSession) {
      return;
    }

    for (OnSessionUpdatedListener listener : mOnSessionUpdatedListeners) {
      // Notify the listener depending on the current activity
      Activity currentActivity = IceApp.get(context).getCurrentActivity();
      // A wakeupTimeout of zero or no foreground activity skips the activity-specific reservation
      // callbacks; onUserUpdated is still sent to every listener.
      if (GlobalSettings.getInstance().wakeupTimeout != 0 && currentActivity != null) {
        if (currentActivity instanceof IdleActivity) {
          listener.onReservationUpdatedOnIdleActivity(reservationStatus, gnr);
        } else if (currentActivity instanceof DashboardIceActivity) {
          listener.onReservationUpdatedOnDashboardActivity(reservationStatus, gnr);
        }
      }

      // Inform listeners that guest information was updated
      listener.onUserUpdated(loadedUser);
    }
  }

  protected synchronized void postGuestUserUnavailable() {
    // Check if this session is the most up to date
    if (this != sSession) {
      return;
    }

    for (OnSessionUpdatedListener listener : mOnSessionUpdatedListeners) {
      listener.onGuestUserUnavailable();
    }
  }

  /**
   * The read cache holds the current user under currentUser next to the per-message read markers;
   * when the stored user differs, every entry is cleared and the new id is written with a
   * synchronous commit.
   */
  protected void checkUnreadMessagesCache(Context context) {
    // Check to see if we set the cache before for this user
    SharedPreferences prefs =
        context.getSharedPreferences(context.getString(R.string.messages_read_cache), 0);
    String userCache = prefs.getString("currentUser", null);
    String currentUser = GuestUserInfo.getInstance().guestUserId;
    if (userCache == null || !userCache.equals(currentUser)) {
      // Reset cache of messages
      IceLogger.d(TAG, "Resetting Message Cache");
      SharedPreferences.Editor editor = prefs.edit();
      editor.clear();
      editor.putString("currentUser", currentUser);
      editor.commit();
    }
  }

  /**
   * Empty here; being protected, a subclass can override it to reset its own in-room state.
   */
  protected void resetInRoomSettings(Context context, boolean removeTurndown) {}

  /**
   * Loads descriptions for the stored language on the calling thread, logging any throwable
   * instead of throwing it and ignoring the load's result.
   */
  private static void loadDescriptionsInBackground(Context context) {
    try {
      String languageId = PropertyLanguage.getInstance().getLanguageId(context);
      IceDescriptions.loadICEDescriptions(context, languageId);
    } catch (Throwable t) {
      IceLogger.e(TAG, "Failure", t);
    }
  }

  /**
   * Does nothing when the wrapper reports it is disabled; otherwise clears the wrapper's user data
   * and external storage on the io scheduler together, and mergeArrayDelayError lets both run even
   * if one fails, reporting the error only after both finish.
   */
  private CompletableSource clearUserDataIfEnabled(Context context, DeviceSdkWrapper wrapper)
      throws Exception {
    return wrapper
        .isEnabled(context)
        .observeOn(Schedulers.io())
        .flatMapCompletable(
            enabled -> {
              if (!enabled) {
                IceLogger.w(TAG, "Device SDK wrapper is disabled");
                return Completable.complete();
              }
              return Completable.mergeArrayDelayError(
                  wrapper.clearUserData(context, false),
                  Completable.fromAction(
                      () -> externalStorageUserDataCleaner.cleanUpExternalStorage(context)));
            });
  }

  /**
   * The throws clause lets this be used as an RxJava error consumer method reference.
   */
  private static void logClearUserDataFailure(Throwable e) throws Exception {
    IceLogger.w(TAG, "clearUserData failure", e);
  }

  protected void forceDockReconnect(Context context) {
    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and starting an
    // activity from a non-Activity context requires it.
    context.startActivity(
        new Intent(context, BluetoothReconnectDialogActivity.class)
            .setAction("com.allatro.android.dpc.action.FORCE_BLUETOOTH_RECONNECT")
            .addCategory(Intent.CATEGORY_DEFAULT)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }

  /**
   * Deferred so the API-level and token checks run on each subscription; the token-gated wrapper
   * is used only on Android M or later with a non-empty token and when it initializes and reports
   * itself enabled, and every other case, errors included, falls back to the initialized no-op
   * wrapper.
   */
  protected Single<DeviceSdkWrapper> initDeviceSdkWrapper(
      final Context context, final Scheduler mainScheduler) {
    final DeviceSdkWrapper noOpWrapper = NoOpDeviceSdkWrapper.INSTANCE;
    return Single.defer(
        () -> {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
              && !TextUtils.isEmpty(GlobalSettings.getInstance().esperSdkToken)) {
            return EsperDeviceSdkWrapper.INSTANCE
                .init(context)
                .observeOn(mainScheduler)
                .andThen(EsperDeviceSdkWrapper.INSTANCE.isEnabled(context))
                .onErrorResumeNext(
                    e -> {
                      IceLogger.w(TAG, "Esper Device SDK is disabled", e);
                      return Single.just(false);
                    })
                .observeOn(mainScheduler)
                .flatMap(
                    enabled -> {
                      if (enabled) {
                        return Single.just(EsperDeviceSdkWrapper.INSTANCE);
                      }
                      return noOpWrapper.init(context).toSingleDefault(noOpWrapper);
                    });
          }
          return noOpWrapper.init(context).toSingleDefault(noOpWrapper);
        });
  }

  /**
   * The contains check keeps a listener from being registered twice and so from being notified
   * twice per event.
   */
  public static void addOnSessionCreatedListener(OnSessionCreatedListener listener) {
    if (!mOnSessionCreatedListeners.contains(listener)) {
      mOnSessionCreatedListeners.add(listener);
    }
  }

  public static void addOnSessionUpdatedListener(OnSessionUpdatedListener listener) {
    if (!mOnSessionUpdatedListeners.contains(listener)) {
      mOnSessionUpdatedListeners.add(listener);
    }
  }

  public static void removeOnSessionCreatedListener(OnSessionCreatedListener listener) {
    mOnSessionCreatedListeners.remove(listener);
  }

  public static void removeOnSessionUpdatedListener(OnSessionUpdatedListener listener) {
    mOnSessionUpdatedListeners.remove(listener);
  }

  /**
   * Returns the live list itself, so changes a caller makes to it affect who is notified.
   */
  protected static List<OnSessionCreatedListener> getOnSessionCreatedListeners() {
    return mOnSessionCreatedListeners;
  }

  protected static List<OnSessionUpdatedListener> getOnSessionUpdatedListeners() {
    return mOnSessionUpdatedListeners;
  }

  public boolean hasInit() {
    return hasInit;
  }

  /**
   * Lets setSessionFactory supply the instances that init creates when forced.
   */
  public interface Factory {
    Session newInstance();
  }
}
