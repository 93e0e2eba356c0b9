/*
 * Runs a shared frame clock for tag pulses: each frame pushes a step number into DrawTag and
 * notifies all observers so they redraw. Adding an observer while idle starts the loop, and
 * removing the last one or clearing all cancels pending frames.
 */
package com.evvalio.jiagallery.tags;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

public class AnimationTag extends Observable {

    private int status = 1;
    private boolean running = false;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that first loads
     * this class.
     */
    private final Handler handler = new Handler();

    private static final AnimationTag instance = new AnimationTag();

    public static AnimationTag getInstance(){
        return instance;
    }

    public Runnable nextCycleRunnable = new Runnable() {
        @Override
        public void run() {
            handler.post(frameRunnable);
        }
    };
    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            DrawTag.setStatus(status);
            setChanged();
            notifyObservers();
            // The first pass starts at 1. After step 7 the value wraps to 0 and the next frame
            // waits 1000 ms instead of 100, so later cycles show steps 0 to 7.
            status += 1;
            status = status%8;
            if (status != 0) {
                handler.postDelayed(frameRunnable,100);
            } else {
                handler.postDelayed(nextCycleRunnable,1000);
            }
        }
    };

    @Override
    public void addObserver(Observer observer) {
        super.addObserver(observer);
        if(!running){
            running = true;
            start();
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if(countObservers() == 0){
            stop();
        }
    }

    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        stop();
    }

    private void start(){
        handler.post(frameRunnable);
    }

    private void stop(){
        handler.removeCallbacks(nextCycleRunnable);
        handler.removeCallbacks(frameRunnable);
        running = false;
    }
}
