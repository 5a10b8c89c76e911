/*
 * Wraps an IGameRecord so that each interface call becomes a Message and runs later on one
 * Handler's looper thread. Each public method only builds a message and sends it. The message
 * carries a code and, for Init and ShowControlBar, the argument in obj. _handleMessage switches on
 * the code and calls the matching private method, which forwards to the wrapped object. Messages
 * sent from one thread run in the order sent, so an Init posted first runs before later recording
 * calls. Failures inside the wrapped object are printed and never reach the caller.
 */
package com.calrevia.itf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class AsyncBridge4GameRecord implements IGameRecord {

	/**
	 *********** 接口 *****************************
	 */
	private IGameRecord bridgeItf = null;

	/**
	 *********** 消息 *****************************
	 */
	private static final int MESSAGE_INIT = 6000;
	private static final int MESSAGE_START_REC = 6001;
	private static final int MESSAGE_STOP_REC = 6002;
	private static final int MESSAGE_PAUSE_REC = 6003;
	private static final int MESSAGE_RESUME_REC = 6004;
	private static final int MESSAGE_SHW_VIDEO_STORE = 6005;
	private static final int MESSAGE_SHW_WELFARE_CENTER = 6006;
	private static final int MESSAGE_SHW_PLAYER_CLUB = 6007;
	private static final int MESSAGE_SET_CTRL = 6008;

	/**
	 *********** 异步（所有）操作 *****************************
	 */
	private final Handler _msg_handler;

	/**
	 * Binds the handler to the looper of the constructing thread; on a thread that never prepared
	 * a Looper, the Handler constructor throws.
	 */
	public AsyncBridge4GameRecord(IGameRecord sdkItf) {
		bridgeItf = sdkItf;
		_msg_handler = _createHandler(null);
	}

	/**
	 * Always binds to the main looper, so every forwarded call runs on the main thread whatever
	 * thread made it.
	 */
	public AsyncBridge4GameRecord(Context ctx, IGameRecord sdkItf) {
		bridgeItf = sdkItf;
		_msg_handler = _createHandler(ctx);
	}

	/**
	 * Runs on the handler's thread. Each message code maps to one private method, so the codes
	 * must stay distinct, and codes not listed are ignored. Only INIT and SET_CTRL read msg.obj.
	 */
	private void _handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_INIT:
			_init(msg.obj);
			break;
		case MESSAGE_START_REC:
			_startRec();
			break;
		case MESSAGE_STOP_REC:
			_stopRec();
			break;
		case MESSAGE_PAUSE_REC:
			_pauseRec();
			break;
		case MESSAGE_RESUME_REC:
			_resumeRec();
			break;
		case MESSAGE_SHW_VIDEO_STORE:
			_showVideoStore();
			break;
		case MESSAGE_SHW_WELFARE_CENTER:
			_showWelfareCenter();
			break;
		case MESSAGE_SHW_PLAYER_CLUB:
			_showPlayerClub();
			break;
		case MESSAGE_SET_CTRL:
			_showCtrBar(msg.obj);
			break;
		}
	}

	private Handler _createHandler(Context ctx) {
		Handler.Callback cb = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				AsyncBridge4GameRecord.this._handleMessage(msg);
				// Returning true marks the message handled, so the Handler's own handleMessage is
				// not called.
				return true;
			}
		};
		return ctx != null ? new Handler(ctx.getMainLooper(), cb) : new Handler(cb);
	}

	@Override
	public void Init(String appKey, String params) {
		if (_msg_handler != null) {
			// Message.obj holds a single reference, so both Init strings are packed into one
			// holder and unpacked in _init.
			_ParamWrapper_Init p = new _ParamWrapper_Init();
			p.params = params;
			p.appKey = appKey;
			Message msg = new Message();
			msg.what = MESSAGE_INIT;
			msg.obj = p;
			// Returns before the wrapped Init runs; later calls from the same thread queue behind
			// it and run after it.
			_msg_handler.sendMessage(msg);
		}
	}

	private void _init(Object obj) {
		// A null wrapped object makes every forwarded call a silent no-op. Any Exception,
		// including a failed cast of obj, is printed and swallowed, since no caller waits on the
		// handler thread.
		if (bridgeItf != null)
			try {
				_ParamWrapper_Init p = (_ParamWrapper_Init) obj;
				bridgeItf.Init(p.appKey, p.params);
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void StartRecording() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_START_REC;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _startRec() {
		if (bridgeItf != null)
			try {
				bridgeItf.StartRecording();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void StopRecording() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_STOP_REC;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _stopRec() {
		if (bridgeItf != null)
			try {
				bridgeItf.StopRecording();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void PauseRecording() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_PAUSE_REC;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _pauseRec() {
		if (bridgeItf != null)
			try {
				bridgeItf.PauseRecording();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void ResumeRecording() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_RESUME_REC;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _resumeRec() {
		if (bridgeItf != null)
			try {
				bridgeItf.ResumeRecording();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void ShowControlBar(boolean isShow) {
		if (_msg_handler != null) {
			Message msg = new Message();
			// The boolean is autoboxed to fit obj and unboxed again by the Boolean cast in
			// _showCtrBar.
			msg.obj = isShow;
			msg.what = MESSAGE_SET_CTRL;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _showCtrBar(Object isShow) {
		if (bridgeItf != null)
			try {
				bridgeItf.ShowControlBar((Boolean) isShow);
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void ShowVideoStore() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_SHW_VIDEO_STORE;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _showVideoStore() {
		if (bridgeItf != null)
			try {
				bridgeItf.ShowVideoStore();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void ShowPlayerClub() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_SHW_PLAYER_CLUB;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _showPlayerClub() {
		if (bridgeItf != null)
			try {
				bridgeItf.ShowPlayerClub();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	@Override
	public void ShowWelfareCenter() {
		if (_msg_handler != null) {
			Message msg = new Message();
			msg.what = MESSAGE_SHW_WELFARE_CENTER;
			_msg_handler.sendMessage(msg);
		}
	}

	private void _showWelfareCenter() {
		if (bridgeItf != null)
			try {
				bridgeItf.ShowWelfareCenter();
			} catch (Exception ne) {
				ne.printStackTrace();
			}
	}

	/**
	 * wrapper类
	 * */
	static private class _ParamWrapper_Init {
		String params;
		String appKey;
	}

}
