/*
 * Keeps a process-wide list of phone contacts in step with the address book. The single instance
 * registers a content observer on the contacts provider, and each change posts a sync request to a
 * handler. The handler starts a background thread unless one is already running. The thread
 * rebuilds the list through CostomContact, and its finish message clears the running thread and
 * notifies the listener. Construction starts the first sync at once.
 */
package pp.library.Contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;

/**
 * 同步联系人
 */
public class SynContact {
    private static final int ELAPSE_TIME = 10000;

    private final static String TAG = "B4A";

    private Context context;

    private static final int MSG_SYNCONTACT = 0X01;

    private static final int MSG_FINISH = 0X02;

    /**
     * Single instance, created lazily.
     */
    private static SynContact synContact;

    private Handler mHandler = null;

    private OnListenSynContact onListenSynContact;

    /**
     * Each sync replaces this list with a new one instead of refilling it, so a reference taken
     * earlier from getNewFriendsList keeps the data from the moment it was taken.
     */
    private static ArrayList<Contact> lsNewFriends = new ArrayList<>();

    private FriendComparator comparator;

    /**
     * Non-null while a sync thread runs. It is set in synContact and cleared only by MSG_FINISH,
     * which keeps syncs to one at a time.
     */
    private contactThread synThread;

    /**
     * Creates one shared instance on first use. The application context of that first call is
     * kept, and later ones are ignored.
     */
    public static SynContact getSynContact(Context cnt) {
        if (synContact == null) {
            synContact = new SynContact(cnt);
        }

        return synContact;
    }

    public ArrayList<Contact> getNewFriendsList() {
        return lsNewFriends;
    }

    public void setOnListenSynContact(OnListenSynContact onListenSynContact) {
        this.onListenSynContact = onListenSynContact;
    }

    private SynContact(Context context) {
        this.comparator =  new FriendComparator();
        this.context = context.getApplicationContext();

        // 注册联系人变化监听
        ContentResolver native_content_resolver = context.getContentResolver();
        // Watches the contacts Uri and its descendants. mContentObserver is already set at this
        // point because field initializers run before the constructor body.
        native_content_resolver.registerContentObserver(
                Contacts.CONTENT_URI, true, mContentObserver);

        // 处理同步请求和同步完成消息
        mHandler = new Handler(new Callback() {
            // Runs on the looper of the thread that constructed the instance.
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SYNCONTACT:
                        // A request that arrives while a sync runs is dropped, not queued.
                        if (synThread != null) {
                            break;
                        }
                        synContact();
                        break;
                    case MSG_FINISH:
                        // Clearing the thread here lets the next request start a new sync.
                        synThread = null;
                        if (onListenSynContact != null) {
                            onListenSynContact.finish();
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // The first sync starts right away, so the list fills without waiting for a contacts
        // change.
        synContact();
    }

    /**
     * 联系人变化通知
     */
    public ContentObserver mContentObserver = new ContentObserver(
            new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // Removing the pending request first collapses a burst of changes into a single queued
            // sync.
            mHandler.removeMessages(MSG_SYNCONTACT);
            mHandler.sendEmptyMessage(MSG_SYNCONTACT);
        }
    };

    /**
     * 开启线程同步联系人
     */
    public void synContact() {
        // Starts at most one thread while synThread is set.
        if (synThread != null) {
            return;
        }

        synThread = new contactThread(mHandler, context, comparator);
        synThread.start();
    }

    /**
     * 同步联系人线程
     */
    public static class contactThread extends Thread {
        private Handler handler;

        private Context context;

        private FriendComparator comparator;

        /**
         * A static lock, so syncs from any contactThread replace the list one at a time.
         */
        public static final Object objectLock = new Object();

        public contactThread(Handler mHandler, Context context,
                             FriendComparator comparator) {
            this.handler = mHandler;
            this.context = context.getApplicationContext();
            this.comparator = comparator;
        }

        public static ArrayList<Contact> getContact(Context context) {
            ArrayList<Contact> contactList = new ArrayList<Contact>();
            CostomContact nativeContact = new CostomContact(context);
            nativeContact.getPhoneContacts(contactList, false);
            return contactList;
        }

        @Override
        public void run() {
            synchronized (objectLock) {
                // Reads phone contacts only, not SIM ones, already de-duplicated and sorted.
                lsNewFriends = getContact(context);

                // Posted inside the lock after the list has been replaced, so the finish callback
                // sees the new list.
                handler.sendEmptyMessage(MSG_FINISH);
            }

        }
    }

    public interface OnListenSynContact {
        void finish();
    }

}
