package org.branono.client.graph;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.branono.client.util.Utility;

/**
 * This class converts the data set passed to JFreeChart
 * 
 */
public class TimeChart
{
    TimeSeriesCollection collection;   
    JFreeChart chart;
    ChartPanel panel;
    
    /**
     * Constructor
     */
    public TimeChart()
    {
        collection = new TimeSeriesCollection();   
    }
    
    
    /**
     * This method converts the hashtable passed to JFreeChart
     * data. This method should be called many times if more than
     * new data set needs to be added..
     */
    public XYDataset addTimeSeries(Hashtable ht, String name)
    {        
        TimeSeries timeseries = getTimeSeries(ht, name);

        // Each call adds another series to the same collection, so several series share one chart.
        collection.addSeries(timeseries);
        return collection;
    }
    
    
    /**
     * Just returns the data set that is to be plotted later
     * 
     * @return  XYDataset
     */
    public XYDataset getDataSet(){
        return collection;
    }
    
    
    /**
     * Sets the y axis. The data passed will be converted to
     * Y-axis and will be drawn.
     * @param   name The label of the axis
     * @param   lower The lower limit
     * @param   upper The upper limit
     * 
     */
    public void setYAxis(String name, double lower, double upper){

        // Needs updateChart to have run first, since chart is null until then.
        XYPlot plot = chart.getXYPlot();
        NumberAxis valueAxis = new NumberAxis(name);
        valueAxis.setRange(lower, upper);
        plot.setRangeAxis(valueAxis);
        XYItemRenderer render = plot.getRenderer();
        StandardXYToolTipGenerator standardxytooltipgenerator = new
                StandardXYToolTipGenerator("{0}: ({1}, {2})",
                                           new SimpleDateFormat("d-MMM-yyyy"),
                                           new DecimalFormat("0.00"));
        render.setToolTipGenerator(standardxytooltipgenerator);

    }
    
    
    /**
     * Updates the chart or creates a new chart.
     * 
     * It should be called once the new data set is added
     * to the chart. 
     * 
     * @param   title   The name of the chart
     * @return  JFreeChart
     */
    public JFreeChart updateChart(String title){

        // A new chart and panel are built on each call; a panel fetched earlier keeps showing the
        // old chart.
        chart = ChartFactory.createTimeSeriesChart(title,
                                                   "time",
                                                   "utilization",
                                                   getDataSet(),
                                                   true,
                                                   true,
                                                   false);

        panel = new ChartPanel(chart);

        return chart;
    }
    
    /**
     * Returns the panel that hold the JFreeChart
     * @return ChartPanel This is the panel to which any container can be added
     */
    public ChartPanel getChartPanel()
    {
        return panel;
    }
    
    
    
    
    /**
     * Converts the Hashtable data to TimeSeries data.
     * 
     * @param ht The Hashtable data that needs to be converted
     * @param name the name of the data series
     * @return TimeSeries of the Hashtable data
     */
    public TimeSeries getTimeSeries(Hashtable ht, String name)
    {
        Vector keys = Utility.getKeys(ht);
        // Series resolution is one second, so keys within the same second land on the same period.
        TimeSeries series = new TimeSeries(name, Second.class);
        for (int i = 0; i < keys.size(); i++) {
            Long epoch = (Long) keys.elementAt(i);

            Double value = (Double) ht.get(epoch);

            
            //convert the epoch to datatype
            Date date = new Date(epoch.longValue());
            Second second = new Second(date);
            
            // Adding a second value for a period already in the series is rejected by TimeSeries.
            series.add(second, value);

        }

        return series;
    }
    
    
    /**
     * The main entry point
     *
     */
    public static void main(String[] arg) {

        JFrame frame = new JFrame();

        TimeChart timeChart = new TimeChart();
        Hashtable ht = new Hashtable();

        // These keys are in seconds, so they plot as dates in January 1970.
        ht.put(new Long(1170937700), new Double(1.0));
        ht.put(new Long(1174937778), new Double(1.003));

        timeChart.addTimeSeries(ht, "utlization");
        timeChart.updateChart("Hello");
        frame.getContentPane().add(timeChart.getChartPanel());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(500, 500);

        frame.setVisible(true);
    }

}
