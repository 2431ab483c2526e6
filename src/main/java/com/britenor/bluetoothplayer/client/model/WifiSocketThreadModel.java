/*
 * Turns one connected java.net.Socket into a text channel. startWifiSocketThread takes the
 * socket's streams and starts a reader thread that passes each chunk read to the InputStreamOk
 * callback given to the constructor, while writeMessage sends text. The isException flag is the
 * only shared state: any failure or closeSocketThread sets it, which stops the reader and makes
 * writes log instead of send. No listener is notified and no event is posted, so owners see errors
 * only through isException. Text is encoded and decoded with the platform default charset.
 */
package com.britenor.bluetoothplayer.client.model;

import com.britenor.bluetoothplayer.client.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class WifiSocketThreadModel {

	public InputStreamOk getInputStreamOk() {
		return inputStreamOk;
	}

	public void setInputStreamOk(InputStreamOk inputStreamOk) {
		this.inputStreamOk = inputStreamOk;
	}

	private InputStreamOk inputStreamOk;

	public WifiSocketThreadModel(String threadName, Socket wifiSocket, InputStreamOk iOk) {
		setThreadName(threadName);
		setWifiSocket(wifiSocket);
		// Starts in the healthy state, and the callback is set here, so the reader can use it as
		// soon as its thread starts.
		setException(false);
		setInputStreamOk(iOk);
	}

	/**
	 * 关闭此wifi线程，释放输入输出流和socket
	 */
	public void closeSocketThread() {
		// The flag goes first so the reader loop stops once the stream close below makes its read
		// fail.
		setException(true);
		if (receiveMessageThread != null) {
			receiveMessageThread.interrupt();
			receiveMessageThread = null;
		}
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
		if (getWifiSocket() != null) {
			try {
				getWifiSocket().close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			setWifiSocket(null);
		}
	}

	/**
	 * 开启此wifi通道，建立通信通道
	 *
	 */
	public void startWifiSocketThread() {
		// After any recorded error, starting again only logs.
		if(!isException) {
			try {
				setThreadInputStream(getWifiSocket().getInputStream());
				if (getThreadInputStream() == null) {
					setException(true);
					LogUtil.i("端口：" + getThreadName() + "输入流获取异常");
				} else {
					LogUtil.i("端口：" + getThreadName() + "输入流获取成功");
					// The reader starts before the output stream is taken, and the output step
					// runs even if the input step failed.
					receiveMessageThread = new Thread(receiveMessageRunnable);
					receiveMessageThread.start();
				}
			} catch (IOException e) {
				e.printStackTrace();
				setException(true);
				LogUtil.i("端口：" + getThreadName() + "输入流获取异常");
			}
			try {
				setThreadOutputStream(getWifiSocket().getOutputStream());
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
		if (!isException()) {
			try {
				// String.getBytes() uses the platform default charset, and nothing marks where one
				// message ends. Before start, the output stream is null, so the call throws inside
				// the try and marks the port failed.
				getThreadOutputStream().write(inputStr.getBytes());
				getThreadOutputStream().flush();
				LogUtil.i("意向端口：" + getThreadName() + "输出数据:"
						+ inputStr);
			} catch (Exception e) {
				e.printStackTrace();
				setException(true);
				LogUtil.i("端口：" + getThreadName()
						+ "通过输出流输出数据异常");
			}
		} else {
			LogUtil.i("此端口" + getThreadName() + "已出现异常，准备清除");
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
			while (!isException()) {
				// 每次让出时间片，以保证其他很多Runnable任务能顺利进行
				Thread.yield();
				try {
					byte[] default_byte = new byte[1024];
					// read returns up to 1024 bytes. At end of stream it returns -1, new
					// String(bytes, 0, -1) throws, and the catch sets the flag so the loop ends.
					default_int = getThreadInputStream().read(default_byte);
					default_String = new String(default_byte, 0, default_int);
					// Each chunk is decoded on its own and delivered at once, so a 1500-byte
					// message may arrive as a 1024-byte callback followed by a 476-byte one.
					getInputStreamOk().inputStreamText(
							getThreadName(), default_String);
				} catch (Exception e) {
					// A read that fails because closeSocketThread closed the stream is also
					// handled here, and is printed and logged like any other error.
					e.printStackTrace();
					setException(true);
					LogUtil.i("端口：" + getThreadName()
							+ "通过输入流输入数据异常");
				}
			}
		}
	};

	/**
	 * Receives each chunk with this port's thread name, and is called on the reader thread.
	 */
	public interface InputStreamOk {
		void inputStreamText(String threadName, String inputStr);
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

	public void setException(boolean exception) {
		this.isException = exception;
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

	public Socket getWifiSocket() {
		return wifiSocket;
	}

	public void setWifiSocket(Socket wifiSocket) {
		this.wifiSocket = wifiSocket;
	}

	private String threadName;
	private boolean isException;
	private InputStream threadInputStream;
	private OutputStream threadOutputStream;
	private Socket wifiSocket;
}
