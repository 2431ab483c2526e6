/*
 * Checks that the models refuse bad input and turn server replies into messages or beans. The call
 * method passes each model a dynamic proxy for its callback interface. The proxy stores the first
 * argument of whatever callback method the model invokes in the shared field said. For input
 * checks the test reads that value as soon as the model call returns. For requests that go to the
 * server, answer first uses call and then polls until said has been filled.
 */
package com.britenor.bluetoothplayer.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britenor.bluetoothplayer.TestSupport;
import com.britenor.bluetoothplayer.bean.BloodAddBean;
import com.britenor.bluetoothplayer.callBack.ALiMoneyCallBack;
import com.britenor.bluetoothplayer.callBack.BindCallBack;
import com.britenor.bluetoothplayer.callBack.BloodCallBack;
import com.britenor.bluetoothplayer.callBack.BloodsugarAddCallBack;
import com.britenor.bluetoothplayer.callBack.BloodsugarChangeCallBack;
import com.britenor.bluetoothplayer.callBack.ChangeNickNameCallBack;
import com.britenor.bluetoothplayer.callBack.LoginCallBack;
import com.britenor.bluetoothplayer.callBack.LoginNickNameCallBack;
import com.britenor.bluetoothplayer.callBack.RegistCallBack;
import com.britenor.bluetoothplayer.callBack.ResetPwdCallBack;
import com.britenor.bluetoothplayer.callBack.SuggestionCallBack;
import com.britenor.bluetoothplayer.callBack.VeriCodeCallBack;
import com.britenor.bluetoothplayer.callBack.WXMoneyCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.function.Consumer;

/** The models' own input checks and the server codes they map, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    private static final String T = "ModelRulesTest";
    private static final String PHONE = TestSupport.PHONE;
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Holds the first argument of the latest callback invocation, or null while no callback has
     * run; call resets it each time.
     */
    private Object said;

    @Before
    public void setUp() {
        // Runs before each test, so every model call is made with a logged-in user on the backend
        // that TestSupport.backend() returns.
        TestSupport.loggedIn(TestSupport.backend());
    }

    /** Calls the model with a callback that keeps the first argument it is handed. */
    private <C> Object call(Class<C> type, Consumer<C> model) {
        // Cleared first so that a value left from an earlier call cannot pass for this one; answer
        // relies on null meaning no reply yet.
        said = null;
        // A single handler serves every method of the callback interface, so the test does not
        // care which success or failure method the model picks.
        model.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            said = a[0];
            return null;
        })));
        // For input checks the model has already invoked the callback before returning, so the
        // value is here; for server requests it is still null at this point.
        return said;
    }

    /**
     * Used for requests that reach the server: it starts the call, then waits through
     * TestSupport.waitFor until the callback has stored a non-null first argument.
     */
    private <C> Object answer(Class<C> type, Consumer<C> model) {
        call(type, model);
        TestSupport.waitFor(() -> said != null);
        return said;
    }

    @Test
    public void eachModelRefusesAnEmptyField() {
        // Each case leaves one required argument empty and the rest valid, and expects the
        // matching refusal text to arrive before the model call returns.
        assertEquals("用户名不能为空", call(LoginCallBack.class, c -> new LoginModel().login(T, "", "secret1", c)));
        assertEquals("密码不能为空", call(LoginCallBack.class, c -> new LoginModel().login(T, PHONE, "", c)));
        UserModel user = new UserModel();
        assertEquals("用户名不能为空", call(RegistCallBack.class, c -> user.regist(T, "", "小明", "secret1", c)));
        assertEquals("手机号不能为空", call(VeriCodeCallBack.class, c -> user.getVerCode(T, "", c)));
        assertEquals("新密码不能为空", call(ResetPwdCallBack.class, c -> user.resetPwd(T, PHONE, "", "secret1", c)));
        assertEquals("昵称不能为空", call(LoginNickNameCallBack.class, c -> user.setNickName(T, PHONE, "", "", c)));
        assertEquals("昵称不能为空", call(BindCallBack.class, c -> new BindModel().bind(T, PHONE, MAC, "", c)));
        assertEquals("昵称不能为空", call(ChangeNickNameCallBack.class,
                c -> new PlayerInfoModel().changeEquipmentNickName(T, PHONE, MAC, "", c)));
        assertEquals("昵称不能为空", call(ChangeNickNameCallBack.class,
                c -> new PlayerFragmentModel().changeEquipmentNickName(T, PHONE, MAC, "", c)));
        assertEquals("请输入意见反馈内容", call(SuggestionCallBack.class,
                c -> new SuggestionModel().saveSuggestion(T, PHONE, "", "", c)));
        BloodsugarModel blood = new BloodsugarModel();
        // The fourth argument is empty while the fifth is a full date-time, so the expected
        // refusal is the empty-time message.
        assertEquals("时间不能为空", call(BloodCallBack.class, c -> blood.bloodData_New2(T, MAC, "", "2024-3-5T23:59", "0", c)));
        assertEquals("血糖值不能为空", call(BloodsugarAddCallBack.class,
                c -> blood.bloodSugarAdd2(T, MAC, "", "2024-03-05 08:30", "0", "", c)));
        assertEquals("时段不能为空", call(BloodsugarChangeCallBack.class,
                c -> blood.bloodSugarChange(T, MAC, "1", "5.6", "2024-03-05T08:30", "", "", c)));
        PayModel pay = new PayModel();
        // The third argument is empty here, giving the bind-first message; on the next line the
        // third argument is MAC and the fourth is empty, giving the choose-an-amount message.
        assertEquals("请先绑定设备", call(WXMoneyCallBack.class, c -> pay.payMoneyWx(T, PHONE, "", "3000", "30", "1", "续费", c)));
        assertEquals("请选择金额充值", call(ALiMoneyCallBack.class, c -> pay.payMoneyALi(T, PHONE, MAC, "", "30", "1", "续费", c)));
    }

    @Test
    public void serverCodesBecomeTheirMessages() {
        // A wrong password for a known number and an unknown number yield two different messages,
        // so the model maps distinct server codes.
        assertEquals("用户名或密码错误", answer(LoginCallBack.class, c -> new LoginModel().login(T, PHONE, "wrong1", c)));
        assertEquals("用户不存在", answer(LoginCallBack.class, c -> new LoginModel().login(T, "13900000009", "secret1", c)));
        assertEquals("用户已存在", answer(RegistCallBack.class, c -> new UserModel().regist(T, PHONE, "小明", "secret1", c)));
        BloodsugarModel blood = new BloodsugarModel();
        // The first reading for MAC succeeds with a BloodAddBean. The second reading for the same
        // MAC, at a later time with another value, gets the repeat-submission message.
        assertTrue(answer(BloodsugarAddCallBack.class,
                c -> blood.bloodSugarAdd2(T, MAC, "5.6", "2024-03-05 08:30", "0", "", c)) instanceof BloodAddBean);
        assertEquals("请勿重复提交", answer(BloodsugarAddCallBack.class,
                c -> blood.bloodSugarAdd2(T, MAC, "6.1", "2024-03-05 09:10", "0", "", c)));
    }
}
