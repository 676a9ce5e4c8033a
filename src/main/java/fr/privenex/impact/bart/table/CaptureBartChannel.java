/*
 * Holds the editable state of one channel row of the Bart table; CaptureBartTableManager creates
 * the instances, numbers them from 1 and toggles their flags, treating anything but Boolean.TRUE
 * as off.
 */
package fr.privenex.impact.bart.table;

/**
 * One channel of the Bart test table: its number, emission/reception activation and delays (ns).
 */
public class CaptureBartChannel {

    /**
     * Fixed at construction, unlike the other fields, which the table edits through the setters.
     */
    private final int numChannel;
    /**
     * The flags and delays are boxed and the setters accept null; a new channel starts active in
     * emission and reception, with zero delays.
     */
    private Boolean enableEmission = Boolean.TRUE;
    private Boolean enableReception = Boolean.TRUE;
    private Double delayEmission = 0.0;
    private Double delayReception = 0.0;

    public CaptureBartChannel(int numChannel) {
        this.numChannel = numChannel;
    }

    public int getNumChannel() {
        return numChannel;
    }

    public Boolean isEnableEmission() {
        return enableEmission;
    }

    public void setEnableEmission(Boolean enableEmission) {
        this.enableEmission = enableEmission;
    }

    public Boolean isEnableReception() {
        return enableReception;
    }

    public void setEnableReception(Boolean enableReception) {
        this.enableReception = enableReception;
    }

    public Double getDelayEmission() {
        return delayEmission;
    }

    public void setDelayEmission(Double delayEmission) {
        this.delayEmission = delayEmission;
    }

    public Double getDelayReception() {
        return delayReception;
    }

    public void setDelayReception(Double delayReception) {
        this.delayReception = delayReception;
    }
}
