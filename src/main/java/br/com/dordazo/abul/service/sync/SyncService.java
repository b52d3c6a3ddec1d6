/*
 * Fetches changed content from the server's /sync endpoint and merges it into the Realm database.
 * execute() starts this as an Android service unless one is already running. run() sends device
 * details and the stored last-sync time. onSuccess writes every received list in one transaction,
 * relinks records to each other by guid, keeps the user's agenda flags, counts new notifications
 * and stores the server's time as the next sync point. Listeners hear of the start and the finish,
 * and then of either success with a has-changes flag or an error.
 */
package br.com.dordazo.abul.service.sync;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.dordazo.abul.AbulApplication;
import br.com.dordazo.abul.R;
import br.com.dordazo.abul.listener.ListenerController;
import br.com.dordazo.abul.model.ABPCategory;
import br.com.dordazo.abul.model.ABPCongress;
import br.com.dordazo.abul.model.ABPCongressExhibitor;
import br.com.dordazo.abul.model.ABPCongressSchedule;
import br.com.dordazo.abul.model.ABPCongressSpeaker;
import br.com.dordazo.abul.model.ABPCongressTrack;
import br.com.dordazo.abul.model.ABPEvent;
import br.com.dordazo.abul.model.ABPMagazine;
import br.com.dordazo.abul.model.ABPMagazineCategory;
import br.com.dordazo.abul.model.ABPMessage;
import br.com.dordazo.abul.model.ABPNotification;
import br.com.dordazo.abul.model.ABPSponsor;
import br.com.dordazo.abul.model.ABPTag;
import br.com.dordazo.abul.preference.PreferencesManager;
import br.com.dordazo.abul.service.sync.model.SyncRequest;
import br.com.dordazo.abul.service.sync.model.SyncResponse;
import br.com.dordazo.http.BaseService;
import br.com.dordazo.http.device.DeviceController;

import io.realm.Realm;

import java.io.IOException;
import java.util.Date;

public class SyncService extends BaseService<SyncRequest, SyncResponse> {

    public SyncService() {
        // SyncResponse.class tells the base class which type to read the reply into.
        super("SyncService", SyncResponse.class);
    }

    @Override
    protected String getUrl() {
        // The base address comes from the R.string.URL resource, and "/sync" is appended to it.
        return AbulApplication.getInstance().getString(R.string.URL) + "/sync";
    }

    @Override
    protected String getLogTag() {
        return AbulApplication.LOG_TAG;
    }

    /**
     * Does nothing while a sync is running. Otherwise it starts the service through the
     * application context, so callers need no Activity.
     */
    public static void execute() {
        if (!isRunning()) {
            Context context = AbulApplication.getInstance();
            Intent it = new Intent(context, SyncService.class);
            context.startService(it);
        }
    }

    @Override
    protected void run() throws IOException {
        ListenerController.getInstance().notifyOnSyncStart();
        DeviceController deviceController = new DeviceController(this);
        SyncRequest request = new SyncRequest();
        request.setDeviceInformation(deviceController.fillDeviceInformation());
        // Last sync time in milliseconds, sent as text. For example, a stored 0 is sent as "0",
        // which is the first-run value.
        request.setLastSyncDate(String.valueOf(PreferencesManager.getInstance().getLastSync()));
        httpClient.doRequest(request);
        // Skipped when doRequest throws IOException, because the exception leaves run() before
        // this line.
        ListenerController.getInstance().notifyOnSyncFinish();
    }

    @Override
    public void onSuccess(SyncResponse responseBase) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onSuccess"));
        // Set to true when any list is non-empty or a congress is present, even if the data
        // matches what is already stored.
        boolean hasChanges = false;

        Realm realm = Realm.getDefaultInstance();
        // All writes below share this transaction, which is committed only at the end of this
        // method, or cancelled when one of them fails.
        realm.beginTransaction();
        try {
            // A null list and an empty list are both skipped. copyToRealmOrUpdate inserts a new
            // row, or overwrites the stored row with the same primary key.
            if (responseBase.getSponsorList() != null && !responseBase.getSponsorList().isEmpty()) {
                hasChanges = true;
                for (ABPSponsor sponsor : responseBase.getSponsorList()) {
                    realm.copyToRealmOrUpdate(sponsor);
                }
            }

            // Categories are written before messages so that the guid lookup for each message's
            // category, inside the same transaction, can find them.
            if (responseBase.getMessageCategoryList() != null && !responseBase.getMessageCategoryList().isEmpty()) {
                hasChanges = true;
                for (ABPCategory category : responseBase.getMessageCategoryList()) {
                    realm.copyToRealmOrUpdate(category);
                }
            }

            if (responseBase.getMessageList() != null && !responseBase.getMessageList().isEmpty()) {
                hasChanges = true;
                for (ABPMessage message : responseBase.getMessageList()) {
                    // Tags and the category are attached to the managed copy this call returns,
                    // not to the parsed object.
                    ABPMessage mes = realm.copyToRealmOrUpdate(message);
                    if (message.getTagList() != null) {
                        for (ABPTag tag : message.getTagList()) {
                            mes.getTags().add(realm.copyToRealmOrUpdate(tag));
                        }
                    }
                    // findFirst() gives null when no category has this guid, and setting null
                    // clears the link.
                    mes.setCategory(realm.where(ABPCategory.class).equalTo("guid", message.getMessageCategoryGuid()).findFirst());
                }
            }

            ABPCongress congress = responseBase.getCongress();
            if (congress != null) {
                hasChanges = true;
                ABPCongress cong = realm.copyToRealmOrUpdate(congress);

                // Tracks and speakers are stored before schedules because the schedule loop looks
                // them up by guid.
                if (congress.getTrackList() != null) {
                    for (ABPCongressTrack track : congress.getTrackList()) {
                        cong.getTracks().add(realm.copyToRealmOrUpdate(track));
                    }
                }

                if (congress.getSpeakerList() != null) {
                    for (ABPCongressSpeaker speaker : congress.getSpeakerList()) {
                        cong.getSpeakers().add(realm.copyToRealmOrUpdate(speaker));
                    }
                }

                if (congress.getScheduleList() != null) {
                    for (ABPCongressSchedule schedule : congress.getScheduleList()) {

                        // keep the user's agenda flag from the stored copy
                        ABPCongressSchedule scheduleDb = realm.where(ABPCongressSchedule.class)
                                .equalTo("guid", schedule.getGuid())
                                .findFirst();
                        // A schedule that is not stored yet keeps whatever agenda value the parsed
                        // object carries.
                        if (scheduleDb != null) {
                            // Must run before the copy below, which overwrites every field of the
                            // stored row with the parsed object's values.
                            schedule.setAgenda(scheduleDb.isAgenda());
                        }

                        ABPCongressSchedule sch = realm.copyToRealmOrUpdate(schedule);

                        sch.setCongress(cong);

                        // The speaker link is only changed when a matching speaker is found. The
                        // track link below, unlike this one, is set to null when no track has the
                        // guid.
                        if (schedule.getSpeakerGuid() != null) {
                            ABPCongressSpeaker speaker = realm.where(ABPCongressSpeaker.class).equalTo("guid", schedule.getSpeakerGuid()).findFirst();
                            if (speaker != null) {
                                sch.setSpeaker(speaker);
                            }
                        }

                        sch.setTrack(realm.where(ABPCongressTrack.class).equalTo("guid", schedule.getTrackGuid()).findFirst());

                        cong.getSchedules().add(sch);
                    }
                }

                if (congress.getExhibitorList() != null) {
                    for (ABPCongressExhibitor exhibitor : congress.getExhibitorList()) {
                        cong.getExhibitors().add(realm.copyToRealmOrUpdate(exhibitor));
                    }
                }
            }

            // Counts only notifications whose guid was not stored before. For example, if 3 are
            // received and 1 already exists, this ends at 2.
            int newNotifications = 0;

            if (responseBase.getNotificationList() != null && !responseBase.getNotificationList().isEmpty()) {
                hasChanges = true;
                for (ABPNotification notification : responseBase.getNotificationList()) {

                    ABPNotification not = realm.where(ABPNotification.class)
                            .equalTo("guid", notification.getGuid())
                            .findFirst();

                    // Notifications that are already stored are left as they are and are not
                    // updated.
                    if (not == null) {
                        not = realm.copyToRealmOrUpdate(notification);
                        // Messages from this same response were written earlier in the
                        // transaction, so this lookup can find them.
                        not.setMessage(realm
                                .where(ABPMessage.class)
                                .equalTo("guid", notification.getMessageGuid())
                                .findFirst()
                        );
                        newNotifications++;
                    }
                }
            }

            if (responseBase.getEventList() != null && !responseBase.getEventList().isEmpty()) {
                hasChanges = true;
                for (ABPEvent event : responseBase.getEventList()) {
                    realm.copyToRealmOrUpdate(event);
                }
            }

            if (responseBase.getMagazineCategoryList() != null && !responseBase.getMagazineCategoryList().isEmpty()) {
                hasChanges = true;
                for (ABPMagazineCategory magazineCategory : responseBase.getMagazineCategoryList()) {
                    realm.copyToRealmOrUpdate(magazineCategory);
                }
            }

            // Magazine categories were written just above, so each magazine's category lookup sees
            // them.
            if (responseBase.getMagazineList() != null && !responseBase.getMagazineList().isEmpty()) {
                hasChanges = true;
                for (ABPMagazine magazine : responseBase.getMagazineList()) {
                    ABPMagazine mag = realm.copyToRealmOrUpdate(magazine);
                    // A magazine without a publish date gets the time of this sync.
                    if (mag.getPublishDate() == null) {
                        mag.setPublishDate(new Date());
                    }
                    mag.setCategory(realm
                            .where(ABPMagazineCategory.class)
                            .equalTo("guid", magazine.getCategoryGuid())
                            .findFirst()
                    );
                }
            }

            // The next request sends the server's own time, not the device clock.
            PreferencesManager.getInstance().setLastSync(responseBase.getServerDateTime().getTime());

            // The count adds up across syncs. For example, 4 stored plus 2 new gives 6.
            int notifications = PreferencesManager.getInstance().getNotifications() + newNotifications;

            PreferencesManager.getInstance().setNotifications(notifications);

            realm.commitTransaction();
        } catch (RuntimeException e) {
            // Nothing of a response that fails half way is kept.
            realm.cancelTransaction();
            // Rethrown, so notifyOnSyncSuccess is not reached after a failed write.
            throw e;
        } finally {
            // Runs on both the commit path and the cancel path, releasing this thread's Realm
            // instance.
            realm.close();
        }

        // Called after the transaction has ended, so listeners that read Realm see the committed
        // data.
        ListenerController.getInstance().notifyOnSyncSuccess(hasChanges);
    }

    @Override
    public void onUnauthorized(SyncResponse responseBase) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onUnauthorized"));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onForbidden(SyncResponse responseBase) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onForbidden"));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onNotFound(SyncResponse responseBase) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onNotFound"));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onUpgrade(int newVersion, String url, String message) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onUpgrade"));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onUpgradeRequired(SyncResponse responseBase, int version, String url, String message) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onUpgradeRequired"));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onInternalServerError(SyncResponse responseBase) {
        // Unlike the other error callbacks, this one also logs the server's message.
        Log.d(getLogTag(), String.format("%s - %s: %s", getName(), "onInternalServerError", responseBase.getMessage()));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onBadRequest(SyncResponse responseBase) {
        Log.d(getLogTag(), String.format("%s - %s", getName(), "onBadRequest"));
        ListenerController.getInstance().notifyOnSyncError();
    }

    @Override
    public void onException(Throwable e) {
        // Logs the exception's message, which can be null for some throwables.
        Log.d(getLogTag(), String.format("%s - %s: %s", getName(), "onException", e.getMessage()));
        ListenerController.getInstance().notifyOnSyncError();
    }
}
