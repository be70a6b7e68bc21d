/*
 * Carries one SOAP call to a worker as a Runnable and reports its progress to a Handler. send
 * stores the call details and queues this object with ConnectManager. run posts REQUEST_START,
 * performs the call, then posts either REQUEST_SUCCESS with the reply's first property as a string
 * or REQUEST_ERROR with the exception. These what codes and payload types match the casts in
 * AbstractWebServiceHandler.
 */
package com.welrovik.webservice;

import android.os.Handler;
import android.os.Message;

import com.welrovik.tools.StaticUtil;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

//**处理请求
public class WebServiceConnection implements Runnable {

    private final Handler myHandler;
    private String methodName;
    private String modualName;
    private List<WebServiceParam> webServiceParams;
    //handler可以从结果返回发送消息个页面跟新ui，创建handler，在这里
    public WebServiceConnection(Handler handler) {
        //这里的handler是指谁传过来的handler，哪里调用这个类的构造方法就是谁传过来
        myHandler = handler;
    }

    /**
     * run reads these fields later, so calling send again on the same instance before it runs
     * replaces the earlier call's details.
     */
    public void send(String methodName, String modualName, List<WebServiceParam> webServiceParams) {
        this.methodName = methodName;
        this.webServiceParams = webServiceParams;
        this.modualName = modualName;

        ConnectManager.getInstance().push(this);                            //把当前请求放入队列
    }

    @Override
    public void run() {
        // 0: 开始, 1: 成功, 2: 出错
        try {
            myHandler.sendMessage(Message.obtain(myHandler,
                StaticUtil.REQUEST_START));

            SoapObject returnSoapObject = new WebServiceClient(methodName, modualName)
                .sendRequest(webServiceParams);

            // 分析返回的消息
            processReturnSoapRequest(returnSoapObject);
        } catch (Exception e) {
            // Catching Exception also covers the null-reply exception thrown by
            // processReturnSoapRequest, so every such failure arrives as REQUEST_ERROR.
            myHandler.sendMessage(Message.obtain(myHandler,
                StaticUtil.REQUEST_ERROR, e));
        }
        //结束一个线程的时候

        ConnectManager.getInstance().didComplete(this);                    //当这条线程结束的时候
    }

    // 处理返回结果
    public void processReturnSoapRequest(SoapObject soapObject) throws Exception {        //返回请求结果
        if (soapObject == null)
            throw new Exception("服务器返回数据为空");            //抛出异常，交给catch；

        // Only the first property of the reply is used, converted with toString.
        String returnString = soapObject.getProperty(0).toString();            //获取返回的数据

        Message msg = Message.obtain(myHandler, StaticUtil.REQUEST_SUCCESS,            //实例化一个消息对象
                returnString);
        myHandler.sendMessage(msg);
    }

}
