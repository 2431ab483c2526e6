/*
 * Owns one connected Bluetooth socket and turns it into a text channel. startBluetoothSocketThread
 * takes the socket's streams and starts a reader thread that decodes incoming bytes as UTF-8 and
 * hands each chunk to the InputStreamOk callback, while writeMessage sends UTF-8 text. The
 * isException flag is the shared switch: once any failure or closeSocketThread sets it, the reader
 * stops and writes are refused, and the first setting also fires ExceptionListener.onException.
 * Failures also post a reconnect event on EventBus when ApplicationInfoUtil reports the package as
 * running. Callers set the listeners, then start, then write, and finally close, which releases
 * the streams and the socket.
 */
package com.britenor.bluetoothplayer.client.model;

import android.bluetooth.BluetoothSocket;

import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.client.utils.LogUtil;
import com.britenor.bluetoothplayer.event.BuletoothNotSearchEquipmentEvent;
import com.britenor.bluetoothplayer.util.ApplicationInfoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;

public class BluetoothSocketThreadModel {

	private String deviceMAC;

	public InputStreamOk getInputStreamOk() {
		return inputStreamOk;
	}

	public void setInputStreamOk(InputStreamOk inputStreamOk) {
		this.inputStreamOk = inputStreamOk;
	}

	private InputStreamOk inputStreamOk;

	public boolean isClose() {
		return isClose;
	}

	public void setClose(boolean close) {
		isClose = close;
	}

	/**
	 * Latched by setException the first time an error is recorded, so onException fires at most
	 * once; after the constructor nothing in this class clears it.
	 */
	private boolean isClose;

	public String getDeviceMAC() {
		return deviceMAC;
	}

	public void setDeviceMAC(String deviceMAC) {
		this.deviceMAC = deviceMAC;
	}

	public void setExceptionListener(ExceptionListener exceptionListener) {
		this.exceptionListener = exceptionListener;
	}

	private ExceptionListener exceptionListener;

	/**
	 * 构造函数
	 * 
	 * @param threadName
	 *            此蓝牙线程名称
	 * @param bluetoothSocket
	 *            与蓝牙设备连接的socket
	 */
	public BluetoothSocketThreadModel(String threadName,
			BluetoothSocket bluetoothSocket) {
		// The exception flag starts false, so this setException call never reaches the listener,
		// which is not set yet at this point.
		setClose(false);
		setException(false);
		setThreadName(threadName);
		setBluetoothSocket(bluetoothSocket);
	}

	/**
	 * 关闭此蓝牙线程，释放输入输出流和socket
	 */
	public void closeSocketThread() {
		// Setting the flag first stops the read loop and fires onException at most once. A read
		// that fails when the streams close below sees the flag and ends the loop quietly.
		setException(true);
		// The interrupt alone does not end a read blocked on the socket. Closing the streams below
		// makes that read fail, and the reader then exits on the flag.
		if (receiveMessageThread != null) {
			receiveMessageThread.interrupt();
			receiveMessageThread = null;
		}
		// Output is flushed before it is closed so pending bytes go out. Each resource is nulled
		// after closing, so a second call skips it.
		if (getThreadOutputStream() != null) {
			try {
				getThreadOutputStream().flush();
				getThreadOutputStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			setThreadOutputStream(null);
		}
		if (getThreadInputStream() != null) {
			try {
				getThreadInputStream().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			setThreadInputStream(null);
		}
		if (getBluetoothSocket() != null) {
			try {
				getBluetoothSocket().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			setBluetoothSocket(null);
		}
	}

	/**
	 * 开启此蓝牙通道，建立通信通道
	 * 
	 */
	public void startBluetoothSocketThread() {
		// After any recorded error, starting again does nothing but log.
		if(!isException) {
			try {
				setThreadInputStream(bluetoothSocket.getInputStream());
				if (getThreadInputStream() == null) {
					setException(true);
					LogUtil.i("端口：" + getThreadName() + "输入流获取异常");
				} else {
					LogUtil.i("端口：" + getThreadName() + "输入流获取成功");
					// setInputStreamOk must be called before this, since the reader calls it for
					// every chunk. The reader starts before the output stream is taken, so input
					// can arrive while writeMessage would still find no output stream.
					receiveMessageThread = new Thread(receiveMessageRunnable);
					receiveMessageThread.start();
				}
			} catch (IOException e) {
				e.printStackTrace();
				setException(true);
				LogUtil.i("端口：" + getThreadName() + "输入流获取异常");
			}
			// Output is requested even when the input step failed. Each failure goes through
			// setException, which fires onException only the first time.
			try {
				setThreadOutputStream(bluetoothSocket.getOutputStream());
				if (getThreadOutputStream() == null) {
					setException(true);
					LogUtil.i("端口：" + getThreadName() + "输出流获取异常");
				} else {
					LogUtil.i("端口：" + getThreadName() + "输出流获取成功");
				}
			} catch (IOException e) {
				e.printStackTrace();
				setException(true);
				LogUtil.i("端口：" + getThreadName() + "输出流获取异常");
			}
		}else {
			LogUtil.i("此端口"+getThreadName()+"已出现异常，准备清除,请勿重复开启");
		}
	}

	/**
	 * 向输出线程写数据
	 * 
	 * @param inputStr
	 */
	public void writeMessage(String inputStr) {
		// Text is sent as UTF-8 bytes with no delimiter added, which matches the reader's UTF-8
		// decoding. Calling this before startBluetoothSocketThread leaves the output stream null,
		// and the resulting exception is caught like any write failure.
		if (!isException()) {
			try {
				getThreadOutputStream().write(inputStr.getBytes("UTF-8"));
				getThreadOutputStream().flush();
				LogUtil.i("意向端口：" + getThreadName() + "输出数据:"
						+ inputStr);
			} catch (Exception e) {
				e.printStackTrace();
				setException(true);
				LogUtil.i("端口：" + getThreadName()
						+ "通过输出流输出数据异常");
				// 如果应用处于运行状态，请求重连
				if(ApplicationInfoUtil.isRunning(MyApplication.context,"com.britenor.bluetoothplayer")) {
					EventBus.getDefault().post(new BuletoothNotSearchEquipmentEvent("请重连蓝牙"));
				}
			}
		} else {
			LogUtil.i("此端口" + getThreadName() + "已出现异常，准备清除");
			// 如果应用处于运行状态，请求重连
			if(ApplicationInfoUtil.isRunning(MyApplication.context,"com.britenor.bluetoothplayer")) {
				EventBus.getDefault().post(new BuletoothNotSearchEquipmentEvent("请重连蓝牙"));
			}

		}
	}

	/**
	 * 接收消息的线程
	 */
	private Thread receiveMessageThread;
	/**
	 * 循环读取输入流数据的任务
	 * */
	public Runnable receiveMessageRunnable = new Runnable() {
		@Override
		public void run() {
			String default_String = "";
			int default_int = 0;
			// One reader for the whole stream keeps a character split across two reads whole.
			InputStreamReader reader = new InputStreamReader(getThreadInputStream(), Charset.forName("UTF-8"));
			while (!isException()) {
				// 每次让出时间片，以保证其他很多Runnable任务能顺利进行
				Thread.yield();
				try {
					char[] default_char = new char[1024];
					// Each read returns up to 1024 characters. At end of stream it returns -1, new
					// String then throws, and the catch ends the loop.
					default_int = reader.read(default_char);
					// Each read is handed on as it comes, so one message may arrive over several
					// callbacks.
					default_String = new String(default_char, 0, default_int);
					// If the peer sends 1500 ASCII characters at once, this callback may see 1024
					// characters and then 476, or whatever other split the stream produces.
					getInputStreamOk().inputStreamText(
							getThreadName(), default_String);
				} catch (Exception e) {
					// closeSocketThread set the flag before closing the stream: a deliberate close
					if (isException()) {
						break;
					}
					// Any other failure, including end of stream, marks the port as failed, fires
					// onException once and may ask for a reconnect.
					e.printStackTrace();
					setException(true);
					LogUtil.i("端口：" + getThreadName()
							+ "通过输入流输入数据异常");
					// 如果应用处于运行状态，请求重连
					if(ApplicationInfoUtil.isRunning(MyApplication.context,"com.britenor.bluetoothplayer")) {
						EventBus.getDefault().post(new BuletoothNotSearchEquipmentEvent("蓝牙连接异常,请重连蓝牙"));
					}
				}
			}
		}
	};

	/**
	 * Receives each decoded chunk with this port's thread name, and is called on the reader
	 * thread, not the caller's.
	 */
	public interface InputStreamOk {
		void inputStreamText(String threadName, String inputStr);
	}

	/**
	 * Called from setException on whichever thread records the first error: the start, write,
	 * reader or close path.
	 */
	public interface ExceptionListener {
		void onException();
	}



	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public boolean isException() {
		return isException;
	}

	/**
	 * Synchronized so that checking and setting isClose happen together; two threads failing at
	 * once still fire onException only once. A listener must be set before any error is recorded.
	 */
	public synchronized void setException(boolean exception) {
		this.isException = exception;
		if (isException() && !isClose()) {
			setClose(true);
			exceptionListener.onException();
		}
	}

	public InputStream getThreadInputStream() {
		return threadInputStream;
	}

	public void setThreadInputStream(InputStream threadInputStream) {
		this.threadInputStream = threadInputStream;
	}

	public OutputStream getThreadOutputStream() {
		return threadOutputStream;
	}

	public void setThreadOutputStream(OutputStream threadOutputStream) {
		this.threadOutputStream = threadOutputStream;
	}

	public BluetoothSocket getBluetoothSocket() {
		return bluetoothSocket;
	}

	public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
		this.bluetoothSocket = bluetoothSocket;
	}
	private String threadName;
	/**
	 * volatile so the reader loop sees a flag set by closeSocketThread or a writer on another
	 * thread without taking the lock.
	 */
	private volatile boolean isException;
	private InputStream threadInputStream;
	private OutputStream threadOutputStream;
	private BluetoothSocket bluetoothSocket;
}
