package fr.pelnenia.impact.presenter.tools.navigation.homebattery;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

import m2m.capture.application.IApplication;

/**
 * Utility class that runs on a different thread and counts the time before the automatic shutdown.
 *
 */
public class RunnableAutoShutdown implements Runnable {
    /** Time in seconds before the automatic shutdown (configuration) */
    private final int shutdownTimer;

    /** Node containing the time before shutdown */
    private final INode<Integer> countOfsecondsBerforeShutdownNode;

    /** Current system time. */
    private long currentTime;

    /**
     * Constructor
     *
     * @param countOfsecondsBerforeShutdownNode Node containing the time before shutdown
     * @param shutdownTimer Time in seconds before the automatic shutdown (configuration)
     */
    RunnableAutoShutdown(INode<Integer> countOfsecondsBerforeShutdownNode, int shutdownTimer) {
        this.shutdownTimer = shutdownTimer;
        this.countOfsecondsBerforeShutdownNode = countOfsecondsBerforeShutdownNode;
    }
    

    @Override
    public void run() {
        // System.nanoTime is monotonic, so a change to the wall clock does not shorten or stretch
        // the countdown. If shutdownTimer is zero or negative, the loop never runs and shutdown is
        // scheduled at once.
        long initalTime = System.nanoTime();
        
        
        //Wait until reaching the configured time in seconds (parameter shutdownTimer * 1E9 ns)
        while((currentTime = System.nanoTime()) - initalTime < shutdownTimer * 1.0E9) {
            try {
                //Update the remaining time on the Swing event thread
                SwingUtilities.invokeAndWait(new Runnable() {
                	
                    // invokeAndWait blocks this thread until the update is done, so currentTime
                    // still holds this iteration's reading. Example: shutdownTimer 30 with 2.4 s
                    // elapsed gives (int) 27.6 = 27.
                    @Override
                    public void run() {  
                    	// count da number of seconds before powering of
                    	int timeBeforeShutodwn = (int) (shutdownTimer - ((currentTime - initalTime)/1.0E9));

                    	//Set the value of Node.
                    	countOfsecondsBerforeShutdownNode.setValue(timeBeforeShutodwn);

                    	//Show the time remaining before shutdown in the system's console.
                    	System.out.println("Time before shutdown : " + timeBeforeShutodwn + "s");
                    }             
                });
                //Sleep 1 second before the next update
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            	// An interrupt ends the countdown with an unchecked exception, so the quit below
            	// is never scheduled.
            	throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
            	throw new RuntimeException(e);
            } 
        }     
        
        //Quit the application on the Swing event thread
        SwingUtilities.invokeLater(new Runnable() {
            // This is reached only after the full delay has elapsed. invokeLater does not wait, so
            // this thread ends without waiting for the quit.
            @Override
            public void run() {
                //Bring the system down
                GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);        
            }
        });
    }
}
