package app.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import fenvaro.iab.lib.vip.utils.startup.KuxunVipInitializer;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The offer schedule of the VIP facade, run on the real clock: the code reads System time and the
 * calendar year, so the 0101/1225 windows are reached only on their own days.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferScheduleTest {
    /**
     * One day in milliseconds.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Default passed to nextPromptTime; getting it back means no prompt time is stored.
     */
    private static final long UNSET = -1L;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startUp() {
        // Runs the VIP startup before each test, as app start would.
        new KuxunVipInitializer().create(app);
    }

    /** Installs the app at the given time, runs the schedule for a while and returns the stored prompt time. */
    private long promptTimeAfterInstall(long installTime) throws InterruptedException {
        // Sets the install time the schedule reads from the package info.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = installTime;
        // Collecting the status flow drives the schedule. The job is cancelled once the time is
        // read.
        Job job = FlowKt.launchIn(BillingManager.Companion.getInstance().getStatusFlow(),
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
        long end = System.currentTimeMillis() + 3_000;
        // Polls up to 3 s. When the schedule stores nothing, the loop runs the full 3 s.
        while (PrefsStore.getInstance().nextPromptTime(UNSET) == UNSET && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        job.cancel(null);
        return PrefsStore.getInstance().nextPromptTime(UNSET);
    }

    /** Dec 24-25 and Dec 31-Jan 1: the holiday offer runs and holds the returning-user cycle. */
    private static boolean inHolidayWindow() {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH);
        // True on Dec 24, 25 and 31 and on Jan 1.
        return now.get(Calendar.MONTH) == Calendar.DECEMBER ? day == 24 || day == 25 || day == 31
                : now.get(Calendar.MONTH) == Calendar.JANUARY && day == 1;
    }

    @Test
    public void newUserWindowHoldsTheCycleForTheFirstDay() throws Exception {
        // Installed an hour ago, still inside the first day, so no prompt time is stored.
        assertEquals(UNSET, promptTimeAfterInstall(System.currentTimeMillis() - 3_600_000L));
    }

    @Test
    public void returningUserIsPromptedNineDaysAfterTheFirstDay() throws Exception {
        long install = System.currentTimeMillis() - 2 * DAY;
        // Installed 2 days ago: prompt at install + 1 day + 9 days = install + 10 days.
        long expected = inHolidayWindow() ? UNSET : install + DAY + 9 * DAY;
        assertEquals(expected, promptTimeAfterInstall(install));
    }

    @Test
    public void lapsedPromptMovesToTomorrow() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        // "tomorrow" is set to today's 00:00, so adding DAY gives tomorrow's midnight.
        long expected = inHolidayWindow() ? UNSET : tomorrow.getTimeInMillis() + DAY;
        // Installed 30 days ago, so the prompt at day 10 has lapsed.
        assertEquals(expected, promptTimeAfterInstall(System.currentTimeMillis() - 30 * DAY));
    }
}
