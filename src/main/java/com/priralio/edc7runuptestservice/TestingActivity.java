/*
 * Runs a short engine run-up test over a KWP diagnostic service and plots engine speed against
 * rail pressure. A button starts the readData runnable on a new thread. The runnable checks that
 * local id 0x03 answers, then calls oneLoad until 100 samples are stored; each sample adds points
 * at the shared index times and posts the ignition state. Results and errors reach the views only
 * through the two Handlers, which run on the main thread. SetTestServiceComObj passes the protocol
 * on to the KwpDiagService singleton that every read goes through.
 */
package com.priralio.edc7runuptestservice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priralio.diagcom.management.DiagServiceComProtocol;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class TestingActivity extends BaseActivity {

    DiagServiceComProtocol mComProtocol = null;
    Button startTestBtn = null;
    LineChart chartView = null;
    /**
     * Filled by the worker thread and read by initLine on the main thread once sampling ends;
     * readData replaces both lists at the start of each run.
     */
    ArrayList<Entry> speedEntries = new ArrayList<>();
    ArrayList<Entry> pressureEntries = new ArrayList<>();
    /**
     * Sample counter: the x value of the next point and the loop bound in readData, advanced by
     * oneLoad only when all three reads succeed.
     */
    int times = 0;
    TextView statusTextView = null;
    /**
     * Shows "ON" or "OFF" from handler case 100, and "---" until the first sample arrives.
     */
    TextView dianhuo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testing);
        initView();
    }

    private void initView() {
        startTestBtn = findViewById(R.id.btn_test_dll_start_test);
        startTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusTextView.setText("正在测试,请勿操作");
                // The button stays disabled until a handler re-enables it on success or failure,
                // so only one worker fills the lists at a time.
                startTestBtn.setEnabled(false);
                new Thread(readData).start();
            }
        });
        statusTextView = findViewById(R.id.view_test_dll_error_txt);
        dianhuo = findViewById(R.id.text_t15);
        dianhuo.setText("---");
        buildChart();
    }

    private void buildChart(){
        initChartView();
        initAxis();
    }

    private void initChartView(){
        chartView = findViewById(R.id.view_chart);
        Description description = new Description();
        description.setTextColor(Color.RED);
        description.setText("转速和压力图");
        chartView.setDescription(description);
        chartView.setScaleEnabled(false);
        chartView.setNoDataText("暂无数据");
    }

    private void initAxis(){
        //X轴
        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴在底部显示
        xAxis.setDrawGridLines(false);                  //不显示网格的线
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(10, true);                   //设置x轴标签的显示点的个数
        xAxis.setDrawLabels(false);
        xAxis.setAxisLineColor(Color.BLACK);            //x轴的颜色

        // 左侧Y轴
        YAxis yAxis = chartView.getAxisLeft();
        // Both y axes start at 0 and set no maximum, so their tops follow the data; speed uses the
        // left blue axis and pressure the right red one, matching the line colours in initLine.
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.resetAxisMaximum();
        yAxis.setDrawGridLines(false);
        yAxis.setLabelCount(12, true);
        yAxis.setAxisMinimum(0f);
        yAxis.setTextColor(Color.BLUE);
        yAxis.setAxisLineColor(Color.BLUE);            //左侧y轴的颜色

        // 右侧y轴
        YAxis yAxisR = chartView.getAxisRight();
        yAxisR.setLabelCount(12, true);                   //设置y轴标签的数量
        yAxisR.setAxisMinimum(0f);
        yAxisR.setDrawGridLines(false);
        yAxisR.setTextColor(Color.RED);
        yAxisR.setAxisLineColor(Color.RED);            //右侧y轴的颜色
    }

    /**
     * Wraps the current entry lists in two data sets and redraws the chart; it is called only from
     * uiHandler after sampling reached 100, and both curves share x positions counted by times.
     */
    private void initLine(){
        LineDataSet speedLine = new LineDataSet(speedEntries, "发动机转速 rpm");
        speedLine.setCircleRadius(1);
        speedLine.setCircleColor(Color.BLACK);
        speedLine.setColor(Color.BLUE);
        speedLine.setAxisDependency(YAxis.AxisDependency.LEFT);
        speedLine.setMode(LineDataSet.Mode.LINEAR);
        speedLine.setDrawValues(false);

        LineDataSet pressureLine = new LineDataSet(pressureEntries, "油轨压力 bar");
        pressureLine.setCircleRadius(1);
        pressureLine.setCircleColor(Color.BLACK);
        pressureLine.setColor(Color.RED);
        pressureLine.setAxisDependency(YAxis.AxisDependency.RIGHT);
        pressureLine.setMode(LineDataSet.Mode.LINEAR);
        pressureLine.setDrawValues(false);

        LineData lineData = new LineData(speedLine, pressureLine);
        chartView.setData(lineData);
        chartView.invalidate();
    }

    @Override
    public int SetTestServiceComObj(DiagServiceComProtocol comProtocol) {
        // The reference is only stored here; reads go through KwpDiagService, which gets the same
        // protocol on the next line. Always returns 0.
        mComProtocol = comProtocol;
        KwpDiagService.instance().setComProtocol(comProtocol);
        return 0;
    }

    Runnable readData = new Runnable() {
        @Override
        public void run() {
            KwpDiagService kwpDiagService = KwpDiagService.instance();
            // One buffer is reused for every 0x03 read in this run.
            KwpDiagServiceMacro.ParaInOutBuf stRetRespData = new KwpDiagServiceMacro.ParaInOutBuf();
            int tryTimes = 0;
            // Polls local id 0x03 up to 10 times, 100 ms apart (about 1 s at most), and stops at
            // the first success. If all 10 fail, the ignition-timeout toast is shown.
            for(tryTimes = 0; tryTimes<10; tryTimes++) {//尝试10次
                if (0 == kwpDiagService.readDataByLocalId(0x03, stRetRespData)) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // tryTimes is 10 only when no attempt broke out early; the warning is shown, but the
            // run still continues to the check below.
            if (tryTimes == 10) {
                Message msg = new Message();
                msg.what=101;
                handler.sendMessage(msg);
            }
            // Reads 0x03 once more, and only this result decides whether sampling runs; a failure
            // here reports a communication error through case 1.
            if (0 == kwpDiagService.readDataByLocalId(0x03, stRetRespData)) {
                times = 0;
                // Fresh lists, so a new run doesn't plot over the last one, whose lists the chart
                // still holds.
                speedEntries = new ArrayList<>();
                pressureEntries = new ArrayList<>();
                // Ends after 100 complete samples, or with a communication failure after 10 failed
                // samples in a row, with at least 100 ms between attempts.
                int failTimes = 0;
                while (times < 100) {//跑短试验,采集100个点
                    int lastTimes = times;
                    oneLoad();
                    // failTimes counts consecutive calls that did not advance times: for example,
                    // 3 misses followed by a success resets it to 0.
                    failTimes = times == lastTimes ? failTimes + 1 : 0;
                    if (failTimes == 10) {
                        msgSend(1, null);
                        return;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // An empty message is enough, because uiHandler ignores what and always draws the
                // chart and resets the controls.
                Message message = new Message();
                uiHandler.sendMessage(message);
            } else {
                msgSend(1, null);
            }
        }
    };

    /**
     * Created with no Looper argument during activity construction, so it runs on the main thread
     * and may touch views and the chart.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            initLine();
            statusTextView.setText("测试完成");
            startTestBtn.setEnabled(true);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 100 carries the ignition status string in obj. what 101 only shows a toast. what
            // 1 ends a failed run.
            switch(msg.what) {
                case 1:
                    Toast.makeText(TestingActivity.this, "通信失败请检查线路连接！", Toast.LENGTH_SHORT).show();
                    statusTextView.setText("测试失败");
                    startTestBtn.setEnabled(true);
                    break;
                case 100:
                    // obj is the "ON"/"OFF" string that oneLoad posts after each complete sample.
                    dianhuo.setText(msg.obj.toString());
                    break;
                case 101:
                    Toast.makeText(TestingActivity.this, "打火超时", Toast.LENGTH_SHORT).show();

                default:
                    break;
            }
        }
    };

    /**
     * Takes one sample with reads of 0x5E, 0x84 and 0x01 in that order, each attempted only after
     * the previous one succeeded. When a later read fails, points already added stay and times is
     * unchanged, so the next call adds another point at the same x.
     */
    private void oneLoad() {//转速、压力和打火信号
        KwpDiagService kwpDiagService = KwpDiagService.instance();
        KwpDiagServiceMacro.ParaInOutBuf stRetRespData = new KwpDiagServiceMacro.ParaInOutBuf();

        if (0 == kwpDiagService.readDataByLocalId(0x5E, stRetRespData)) {//转速读取
            // Speed is the two-byte value at index 3 halved: a raw 1600 plots as 800 on the left
            // axis.
            double value = 1 * stRetRespData.numOfTwoLengthWithStartIndex(3);
            Entry speedEntry = new Entry(times, (float)(value*0.5));
            speedEntries.add(speedEntry);

            // Pressure uses its own buffer, while the ignition read below reuses stRetRespData
            // after the speed value has been taken from it.
            KwpDiagServiceMacro.ParaInOutBuf pressureDataBuff = new KwpDiagServiceMacro.ParaInOutBuf();
            if(0 == kwpDiagService.readDataByLocalId(0x84, pressureDataBuff)) {
                double pressure = pressureDataBuff.numOfTwoLengthWithStartIndex(0);
                // Pressure is the two-byte value at index 0 divided by 10: a raw 12000 plots as
                // 1200 on the right axis.
                double pLin_mp = pressure/10.0;
                Entry pressureEntry = new Entry(times, (float)pLin_mp);
                pressureEntries.add(pressureEntry);

                // 读取打火信号
                if (0 == kwpDiagService.readDataByLocalId(0x01, stRetRespData)) {
                    // Only byte 3 is checked, and any nonzero value counts as ON.
                    float mai_msta = stRetRespData.inOutBuf[3];

                    String fireStatus = "OFF";
                    if (mai_msta != 0)fireStatus = "ON";

                    Message fireMsg = new Message();
                    fireMsg.what = 100;
                    fireMsg.obj = fireStatus;
                    // Sent on every complete sample, so the ignition text follows the engine
                    // during the run.
                    handler.sendMessage(fireMsg);

                    // times is incremented only here, so the x index moves only after all three
                    // reads succeed.
                    times++;
                }
            }
        }

    }

    /**
     * Posts what = warn and obj = msg to handler; readData uses warn 1 with no object to report a
     * communication failure.
     */
    private void msgSend(int warn,Object msg){
        Message cMessage = new Message();
        cMessage.obj = msg;
        cMessage.what = warn;
        handler.sendMessage(cMessage);
    }

    /**
     * Asks whether the engine is running; 已启动 locks the UI and starts the same worker as the
     * button, while 未启动 only closes the dialog.
     */
    private void showNormalDialog(){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(TestingActivity.this);
        normalDialog.setTitle("请启动发动机");
        normalDialog.setMessage("是否已经启动发动机");
        normalDialog.setPositiveButton("已启动",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        statusTextView.setText("正在测试,请勿操作");
                        startTestBtn.setEnabled(false);
                        new Thread(readData).start();

                    }
                });
        normalDialog.setNegativeButton("未启动",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        // 显示
        normalDialog.show();
    }

}
