package gr.cydetro.database.engine.timeSeries;

/**
 * This interface represents structures that store the values of a time series
 * datum for a temporal range
 */
public interface TimeSeriesData {

    /**
     * Gets the value at the specified time point.
     *
     * @param time the time point
     * @return value used to fit on the specified time point.
     */
    public Object getValue(long time);

    public Object[] getValues(long from, long to);

    public TimeSeriesData getTimeSeriesData(long from, long to);

    /**
     * Gets the array of time instance between the from and the to points.
     *
     * @param from the start time point
     * @param to the end time point
     * @return long[] the array of time instances between the times points.
     */
    public long[] getTime(long from, long to);

    /**
     * True if the time values are discrete, false if continuous
     *
     * @return whether the time values are discrete
     */
    public boolean isTimeDiscrete();

    /**
     * Stores the value on the specified time point. If exists, the previous
     * value is replaced.
     *
     * @param time
     * @param value
     * @return the old value or null
     */
    public Object put(long time, Object value);

    public void put(long from, long to, Object value);

    /**
     * Sets the maximum series size.
     *
     * @param maxSize the maximum size allowed
     */
    void setMaximumSize(int maxSize);

    /**
     * Returns the maximum series size.
     *
     * @return the maximum size allowed
     */
    public int getMaximumSize();

    /**
     * Set the current position to the specified time point.
     *
     * @param time long time point
     */
    public void setCurrentTime(long time);

    /**
     * Get the time point the series is currently on.
     *
     * @return long time point the series is currently on.
     */
    public long getCurrentTime();

    /**
     * Get the value of the series the series is currently on.
     *
     * @return Object value of the series the series is currently on.
     */
    public Object getCurrentValue();

    /**
     * Removes the value at the specified time point.
     *
     * @param time
     * @return the old value
     */
    public Object removeValue(long time);

    /**
     * Removes the values between the from and the to points.
     *
     * @return the removed values
     */
    public TimeSeriesData removeValues(long from, long to);

    /**
     * Clears the series from all values.
     */
    public void clear();

    /**
     * Returns the number of stored values.
     */
    int size();

}
