/*
 * Lets the user set the shared buffer distance in Config, either by dragging a slider or by
 * tapping up and down arrows. Each tap moves the distance by one tenth of the allowed range. The
 * slider's progress is an offset from bufferSettingDistanceMin, so every conversion adds or
 * subtracts that minimum. Dragging only updates the label until the finger lifts, and then the
 * distance is saved. The arrows write Config at once and clamp it, then move the label and slider
 * to match.
 */
package garrerix.pattaya.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import garrerix.pattaya.Config;
import garrerix.pattaya.CustomViewLayoutParams;
import garrerix.pattaya.MapAct;
import garrerix.pattaya.Position;
import garrerix.pattaya.R;

public class SeekbarSetBufferDialog extends View {
	private LayoutInflater inflater;
	private View view;
	SeekBar seekbar;
	TextView label;
	Config config = Config.getInstance();
	private ImageView up,down;
	private int step;
	private Handler mHandler= new Handler();
	ImageView back;
	Context context;
	public SeekbarSetBufferDialog(Context context) {
		super(context);
		this.context = context;
		onCreate();
	}

	protected void onCreate() {
		
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.customview_seekbar, null);
		view.setLayoutParams(new CustomViewLayoutParams(context, Position.setting));
		seekbar = (SeekBar)view.findViewById(R.id.seekBar1);
		label = (TextView)view.findViewById(R.id.label);
		down = (ImageView)view.findViewById(R.id.lowwer_buffer);
		up = (ImageView)view.findViewById(R.id.upper_buffer);
		back = (ImageView)view.findViewById(R.id.imageView1);
		// The slider range is max minus min, so progress 0 stands for the minimum distance and
		// full progress for the maximum.
		seekbar.setMax(config.bufferSettingDistanceMax-config.bufferSettingDistanceMin);
		// This is integer division. With min 100 and max 1100 the range is 1000, so each arrow tap
		// moves 100. A range below 10 gives a step of 0, so the arrows then leave the distance
		// unchanged.
		step = (config.bufferSettingDistanceMax-config.bufferSettingDistanceMin)/10;
		// progress is measured from the minimum distance
		seekbar.setProgress(config.bufferDistance-config.bufferSettingDistanceMin);
		label.setText(String.valueOf(config.bufferDistance)+" "+context.getResources().getString(R.string.meter));
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Config is written only when the drag ends, turning progress back into a
				// distance; values during the drag reach only the label.
				config.bufferDistance = seekBar.getProgress()+config.bufferSettingDistanceMin;
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				 // This also runs when upBuffer or downBuffer call setProgress, so the label stays
				 // in step with arrow taps.
				 label.setText(String.valueOf(config.bufferSettingDistanceMin+progress)+" "+context.getResources().getString(R.string.meter));					    
			}
		});
		back.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					MapAct.showDialog(new CustomSettingDialog(context).getView(),Position.setting, true);
				}
				return false;
			}
		});
		up.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					upBuffer();
				}
				return false;
			}
		});
		
		down.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					downBuffer();
				}				
				return false;
			}
		});
		
		
	}

	public void setLabel() {
		// Shows the raw progress, the offset from the minimum, with no unit, unlike the other
		// label updates.
		label.setText(String.valueOf(seekbar.getProgress()));
	}


	public View getView() {
		return view;
	}

	public void downBuffer() {
		// Subtract first, then clamp. At distance 150 with min 100 and step 100, the value becomes
		// 50 and is raised back to 100.
		config.bufferDistance= config.bufferDistance - step;
		if(config.bufferSettingDistanceMin > config.bufferDistance){
			 config.bufferDistance = config.bufferSettingDistanceMin;
		}
		label.setText(String.valueOf(config.bufferDistance)+" "+ context.getResources().getString(R.string.meter));
		// Progress comes from the clamped distance, so it stays within the slider range.
		seekbar.setProgress(config.bufferDistance-config.bufferSettingDistanceMin);
	}
	
	public void upBuffer() {
		// This mirrors downBuffer. At 1050 with max 1100 and step 100, the sum 1150 is cut back to
		// 1100.
		config.bufferDistance = config.bufferDistance + step;
		if(config.bufferSettingDistanceMax < config.bufferDistance){
			config.bufferDistance = config.bufferSettingDistanceMax;
		}
		label.setText(String.valueOf(config.bufferDistance)+" "+ context.getResources().getString(R.string.meter));
		seekbar.setProgress(config.bufferDistance-config.bufferSettingDistanceMin);
	}

}
