package connection;

import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton that reports a quality change to listeners only after it persists for several samples.
 */
public class ConnectionQualityMonitor {

    // Always not null, because ArrayList
    private ArrayList<QualityListener> listeners = new ArrayList<>();

    private MovingAverage movingAverage = new MovingAverage(0.05);

    private volatile boolean switching = false;

    private int pendingCount;

    private AtomicReference<ConnectionQuality> pendingQuality;

    private AtomicReference<ConnectionQuality> currentQuality = new AtomicReference<>(ConnectionQuality.UNKNOWN);

    // Speed in kilobits/s
    public synchronized void addSample(long byteSize, long timeIntervalInMs){
        if(timeIntervalInMs == 0){
            return;
        }

        // Bytes times 8 over milliseconds is kilobits/s, e.g. 1000 bytes in 100 ms gives 80.
        double sampleSpeed = 1.0*byteSize/timeIntervalInMs*8;

        // speed < 10kbps is invalid
        if(sampleSpeed < 10.0){
            return;
        }

        // Only speeds of at least 10 get here, so the logarithms in MovingAverage always see
        // positive values.
        movingAverage.addSample(sampleSpeed);

        // transition period when switching to a new quality. Do not update the listeners while in transition period.
        if(switching){
            pendingCount ++;

            // if new quality is different, we reset the counter.
            if(estimateQuality() != pendingQuality.get()){
                // Cancels the transition; a new one can start only with the next sample, because
                // the else branch is not reached in this call.
                switching = false;

                pendingCount = 1;
            }

            // if the counter exceeds the debounce interval, we assume that the switching is completed.
            if(pendingCount >= 5){
                switching = false;

                pendingCount = 1;

                currentQuality.set(pendingQuality.get());

                // Called while holding this monitor's lock, on the thread that added the sample.
                notifyListeners();
            }
        }

        // Start switching. Keep checking if current quality and estimated quality are different.
        else{
            if(currentQuality.get() != estimateQuality()){
                switching = true;
                pendingQuality = new AtomicReference<>(estimateQuality());
            }
        }

    }

    /**
     * Before any sample the average is -1, which maps to UNKNOWN.
     */
    private ConnectionQuality classify(double speedInKilobits){
        if(speedInKilobits < 0){
            return ConnectionQuality.UNKNOWN;
        }
        else if(speedInKilobits<150){
            return ConnectionQuality.POOR;
        }
        else if(speedInKilobits<550){
            return ConnectionQuality.MODERATE;
        }
        else if(speedInKilobits<2000){
            return ConnectionQuality.GOOD;
        }
        else{
            return ConnectionQuality.EXCELLENT;
        }
    }

    public synchronized ConnectionQuality estimateQuality() {
        if (movingAverage == null) {
            return ConnectionQuality.UNKNOWN;
        } else {
            return classify(movingAverage.getAverage());
        }
    }

    private void notifyListeners() {
        for(int i = 0, size = listeners.size();i<size;i++){
            listeners.get(i).onQualityChanged(currentQuality.get());
        }
    }

    // Actively get the current quality
    public ConnectionQuality addListener(QualityListener listener){

        if(listener!=null) {
            listeners.add(listener);
        }

        return currentQuality.get();
    }

    public interface QualityListener {
        void onQualityChanged(ConnectionQuality quality);
    }

    private ConnectionQualityMonitor(){

    }

    private static class InstanceHolder {
        public static final ConnectionQualityMonitor INSTANCE = new ConnectionQualityMonitor();
    }

    public static ConnectionQualityMonitor getInstance(){
        return InstanceHolder.INSTANCE;
    }
}
