/*
 * Handles a hold-to-talk voice request. Pressing iv_sound starts RecordingService, the chronometer
 * and a checkbox animation. Sliding more than 150 px vertically marks the take as cancelled.
 * Releasing stops everything. A valid release passes the file at the SPUtil "AUDIO_PATH" path to
 * the presenter's upload. Its result comes back in onUpload, where success chains to submitNeed,
 * and onSubmitNeed shows the final status in tv_tip. recordTime, mDownY and isRecordCancle carry
 * state from the press through the moves to the release.
 */
package com.app.ganggoubao.ui.record

import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.commonlibs.utils.SPUtil
import com.app.ganggoubao.R
import com.app.ganggoubao.basemvp.MVPBaseActivity
import com.app.ganggoubao.service.RecordingService
import java.io.File

class RecordActivity:MVPBaseActivity<RecordContract.View, RecordPresenter>(),RecordContract.View {
    /**
     * Press time in whole seconds, compared on release to reject takes shorter than 2 seconds.
     */
    var recordTime:Long=0;
    override fun initView() {

        findViewById<TextView>(R.id.toolbar_title).text="快捷服务"
    }

    override fun initData() {

    // The listener handles the whole gesture itself: DOWN starts recording, MOVE toggles the
    // cancel state, and UP or CANCEL ends it.
    findViewById<ImageView>(R.id.iv_sound).setOnTouchListener(View.OnTouchListener { v, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {

                recordTime=System.currentTimeMillis()/1000
                // Raw screen coordinates are used so the slide distance is measured against the
                // screen, independent of the icon's position.
                mDownY = event.getRawY()
                isRecordCancle = false;
                findViewById<Chronometer>(R.id.chr_time).base = SystemClock.elapsedRealtime()
                findViewById<Chronometer>(R.id.chr_time).start()
                // Starts the checkbox blink loop; ACTION_UP or ACTION_CANCEL stops it by clearing
                // every pending handler message.
                handler.sendEmptyMessage(1)
                findViewById<RelativeLayout>(R.id.rl_recording).visibility = View.VISIBLE
                onRecord(true)

            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {

                mDownY = 0f;
                findViewById<Chronometer>(R.id.chr_time).stop()
                handler.removeCallbacksAndMessages(null);
                findViewById<RelativeLayout>(R.id.rl_recording).visibility = View.INVISIBLE
                onRecord(false)
                // Only ACTION_UP with no cancel pending uploads; ACTION_CANCEL, or a release after
                // sliding away, shows the cancelled tip instead.
                if (!isRecordCancle && event.action == MotionEvent.ACTION_UP) {
                    val filePath: String = SPUtil.getString(this,"AUDIO_PATH")
                    val file = File(filePath);
                     // Both times are truncated to seconds. A press at 10.9 s and release at 12.1
                     // s gives 12 − 10 = 2 and is accepted, although only 1.2 s passed. A press at
                     // 10.1 s and release at 11.9 s gives 1 and is rejected.
                     if(System.currentTimeMillis()/1000-recordTime<2){
                         findViewById<TextView>(R.id.tv_tip).text="录音太短"
                     }else  if (file.exists()) {
                         mPresenter?.upload(file)
                    }
                }else{
                    findViewById<TextView>(R.id.tv_tip).text="录音已取消"
                }
                // Also cleared on every DOWN, so a cancel never carries into the next press.
                isRecordCancle = false

            }else if(event.action == MotionEvent.ACTION_MOVE) {
                //移动时与按下时的y坐标距离大于一定值，取消录音
                if (Math.abs(event.getRawY() - mDownY) > 150) {
                    // The flag tracks only the latest move, so sliding back within 150 px before
                    // release undoes the cancel.
                    isRecordCancle=true
                    findViewById<ImageView>(R.id.iv_shehui).visibility=View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_luyin).visibility=View.GONE
                } else {
                    isRecordCancle=false
                    findViewById<ImageView>(R.id.iv_shehui).visibility=View.GONE
                    findViewById<RelativeLayout>(R.id.rl_luyin).visibility=View.VISIBLE
                }
            }
            // Consuming every event keeps MOVE and UP events coming to this listener after DOWN.
            true;

        })

    }

    /**
     * Reset to 0 on release; only meaningful between DOWN and UP.
     */
    var mDownY: Float = 0f//按下的y坐标
    var isRecordCancle=false

    /**
     * Created during field initialisation on the main thread, so it binds to the main looper and
     * may touch views.
     */
    private val handler =object :Handler(){
        override fun handleMessage(msg: Message) {

            // Each message flips every box, so all ten blink together, each alternating from
            // whatever state it held at the press.
            findViewById<CheckBox>(R.id.cb_1).isChecked=findViewById<CheckBox>(R.id.cb_1).isChecked==false;
            findViewById<CheckBox>(R.id.cb_2).isChecked=findViewById<CheckBox>(R.id.cb_2).isChecked==false;
            findViewById<CheckBox>(R.id.cb_3).isChecked=findViewById<CheckBox>(R.id.cb_3).isChecked==false;
            findViewById<CheckBox>(R.id.cb_4).isChecked=findViewById<CheckBox>(R.id.cb_4).isChecked==false;
            findViewById<CheckBox>(R.id.cb_5).isChecked=findViewById<CheckBox>(R.id.cb_5).isChecked==false;
            findViewById<CheckBox>(R.id.cb_6).isChecked=findViewById<CheckBox>(R.id.cb_6).isChecked==false;
            findViewById<CheckBox>(R.id.cb_7).isChecked=findViewById<CheckBox>(R.id.cb_7).isChecked==false;
            findViewById<CheckBox>(R.id.cb_8).isChecked=findViewById<CheckBox>(R.id.cb_8).isChecked==false;
            findViewById<CheckBox>(R.id.cb_9).isChecked=findViewById<CheckBox>(R.id.cb_9).isChecked==false;
            findViewById<CheckBox>(R.id.cb_10).isChecked=findViewById<CheckBox>(R.id.cb_10).isChecked==false;

            // Re-posts itself every 400 ms until ACTION_UP or ACTION_CANCEL removes all messages.
            sendEmptyMessageDelayed(1,400)
        }
    }


    /**
     * true starts RecordingService, false stops it; both set the matching status text.
     */
    private fun onRecord(start: Boolean) {

        val intent = Intent(this, RecordingService::class.java)
        if (start) {
            findViewById<TextView>(R.id.tv_tip).text="开始录音"
                // Makes sure the ganggoubao folder exists on external storage before the service
                // starts; mkdir creates only this last path level.
                val mFileName = Environment.getExternalStorageDirectory().absolutePath + "/ganggoubao"
                val mFileDir =  File(mFileName);
                if(!mFileDir.exists()){
                    mFileDir.mkdir()
                }
            startService(intent)
        } else {
            findViewById<TextView>(R.id.tv_tip).text="录音结束,正在上传文件"
            // An Intent naming the same service class is enough to stop the running instance.
            stopService(intent)
        }
    }
        /**
         * Upload result from the presenter; the URL is forwarded to submitNeed only when b is
         * true.
         */
        override fun onUpload(b: Boolean, url: String) {
            if(b){
                mPresenter?.submitNeed(url)
            }else{
                findViewById<TextView>(R.id.tv_tip).text="录音结束,文件上传失败"
            }

    }

    /**
     * Final step of the chain; b chooses between the success and failure tip.
     */
    override fun onSubmitNeed(b: Boolean) {

        if(b){
            findViewById<TextView>(R.id.tv_tip).text="提交成功，等待客服与您联系"
        }else{
            findViewById<TextView>(R.id.tv_tip).text="文件上传失败"

        }
    }

    override fun getLayoutRes(): Int =R.layout.activity_record
}
