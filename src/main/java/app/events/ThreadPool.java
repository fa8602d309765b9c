/*
 * Offers static helpers that run work on an IO pool, a background pool, the main thread, a single
 * named work thread or a one-thread scheduler. init creates both cached pools, the main handler
 * and the work thread, and a compare-and-set flag lets its body run only on the first call. The
 * two pools exist only after init. The handlers are also created lazily by the posting methods,
 * and the scheduler exists as soon as the class loads.
 */
package app.events;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 线程相关的一些方法
 */

public class ThreadPool {
    private static ExecutorService mIoExecutor;
    //后台任务线程池
    private static ExecutorService mBackgroundExecutor;
    /**
     * One thread runs all periodic tasks, so a slow task delays the others.
     */
    private static ScheduledThreadPoolExecutor mScheduler = new ScheduledThreadPoolExecutor(1);
    private static Handler mMainHandler = null;
    private static HandlerThread sHandlerThread = null;
    private static Handler mWorkHandler = null;
    private static final AtomicBoolean mInitialized = new AtomicBoolean(false);

    /**
     * 在IO线程池中执行一特定任务
     *
     * @param runnable
     */
    public static void runOnIo(Runnable runnable) {
        // Requires init(); until then mIoExecutor is null.
        mIoExecutor.execute(runnable);
    }

    /**
     * 获取Io线程池
     * @return Executor
     */
    public static Executor getIoExecutor() {
        return mIoExecutor;
    }

    /**
     * 在主线程上执行一任务
     *
     * @param runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        ensureMainHandler();
        mMainHandler.post(runnable);
    }

    /**
     * 在主线程上延迟执行一任务
     *
     * @param runnable
     * @param delay    延迟多少毫秒
     */
    public static void runOnMainThreadDelayed(Runnable runnable, int delay) {
        ensureMainHandler();
        mMainHandler.postDelayed(runnable, delay);
    }

    /**
     * 在背景线程池中执行任务，不支持延迟执行
     *
     * @param runnable
     */
    public static void runOnBackground(Runnable runnable) {
        // Requires init(); until then mBackgroundExecutor is null.
        mBackgroundExecutor.execute(runnable);
    }

    /**
     * 在工作线程中执行任务
     *
     * @param runnable
     */
    public static void runOnWorkThread(Runnable runnable) {
        ensureWorkThread();
        mWorkHandler.post(runnable);
    }

    /**
     * 在工作线程中延迟执行任务
     *
     * @param runnable
     * @param delay    延迟多少毫秒
     */
    public static void runOnWorkThreadDelayed(Runnable runnable, int delay) {
        ensureWorkThread();
        mWorkHandler.postDelayed(runnable, delay);
    }

    /**
     * 获取工作线程{@link Looper}
     * @return Looper
     */
    public static Looper getWorkLooper() {
        // Needs the work thread to exist, through init or a runOnWorkThread call; before that
        // sHandlerThread is null.
        return sHandlerThread.getLooper();
    }

    /**
     * 获取工作线程Handler
     * @return Handler
     */
    public static Handler getWorkHandler() {
        // Returns null until init or a work-thread posting method has created the work thread.
        return mWorkHandler;
    }

    /**
     * 在单线程的定时线程池中以固定频率周期执行任务。
     * initialDelay和period按unit计算。
     * @param runnable
     * @param initialDelay
     * @param period
     * @param unit
     * @return
     */
    public static ScheduledFuture<?> schedulePeriodic(final Runnable runnable,
                                                       final long initialDelay, final long period,
                                                       final TimeUnit unit) {
        // Fixed rate spaces starts by period from the first run: initialDelay 0 and period 10 in
        // SECONDS run at 0, 10 and 20 s. A run that overruns makes the next start late instead of
        // overlapping, and a thrown exception stops later runs.
        return mScheduler.scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    /**
     * 初始化方法,在做某些操作前需要初始化
     */
    public static void init() {
        // Only the first caller gets past this; later calls return at once, even while the first
        // is still setting up.
        if (!mInitialized.compareAndSet(false, true)) {
            return;
        }
        //IO线程池
        mIoExecutor = Executors.newCachedThreadPool();
        //背景线程池
        mBackgroundExecutor = Executors.newCachedThreadPool();

        ensureMainHandler();
        ensureWorkThread();
    }

    /**
     * new Handler() with no argument takes the calling thread's looper, so this must first run on
     * the main thread for the handler to post to the main thread.
     */
    private static void ensureMainHandler() {
        if (mMainHandler == null) {
            synchronized (ThreadPool.class) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler();
                }
            }
        }
    }

    private static void ensureWorkThread() {
        if (sHandlerThread == null) {
            synchronized (ThreadPool.class) {
                if (sHandlerThread == null) {
                    HandlerThread thread = new HandlerThread("internal");
                    thread.setPriority(Thread.NORM_PRIORITY - 1);// slightly below normal priority
                    // The thread must be started before getLooper(), which waits until the started
                    // thread has prepared its looper. The field is set last, once the handler exists.
                    thread.start();
                    mWorkHandler = new Handler(thread.getLooper());
                    sHandlerThread = thread;
                }
            }
        }
    }

    /**
     * 关闭工作线程
     */
    public static void shutdown() {
        // Only the work thread's looper is quit; the pools and the scheduler are not shut down
        // here.
        if (sHandlerThread != null) {
            sHandlerThread.quit();
        }
    }
}
