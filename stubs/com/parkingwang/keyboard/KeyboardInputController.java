// Stand-in for the plate keyboard's input controller: applies key presses to the InputView and tells the listeners.
package com.parkingwang.keyboard;

import android.widget.Toast;

import com.parkingwang.keyboard.view.InputView;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {

    private final InputView inputView;
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private boolean messageHandler;
    private boolean switchVerify = true;

    KeyboardInputController(InputView inputView) {
        this.inputView = inputView;
    }

    /** Shows the keyboard's messages (an incomplete plate, a refused switch) as toasts. */
    public KeyboardInputController useDefaultMessageHandler() {
        messageHandler = true;
        return this;
    }

    public boolean getSwitchVerify() {
        return switchVerify;
    }

    /** With verify on, an 8-character plate cannot switch back to an ordinary one; off, it loses its last character. */
    public void setSwitchVerify(boolean switchVerify) {
        this.switchVerify = switchVerify;
    }

    public KeyboardInputController addOnInputChangedListener(OnInputChangedListener listener) {
        listeners.add(listener);
        return this;
    }

    public void updateNumber(String number) {
        inputView.setNewEnergy(number.length() > 7);
        inputView.setNumber(number);
        changed(false);
    }

    String getNumber() {
        return inputView.getNumber();
    }

    boolean isNewEnergy() {
        return inputView.isNewEnergy();
    }

    void input(String key) {
        String number = getNumber();
        if (number.length() < length()) {
            inputView.setNumber(number + key);
            changed(true);
        }
    }

    void delete() {
        String number = getNumber();
        if (!number.isEmpty()) {
            inputView.setNumber(number.substring(0, number.length() - 1));
            changed(false);
        }
    }

    /** The OK key: completes a full plate, else says what is missing. */
    boolean ok() {
        String number = getNumber();
        if (number.length() != length()) {
            message("请输入完整的车牌号");
            return false;
        }
        for (OnInputChangedListener listener : listeners) {
            listener.onCompleted(number, false);
        }
        return true;
    }

    /** Toggles between an ordinary plate (7 characters) and a new-energy one (8). */
    void switchNewEnergy() {
        boolean newEnergy = !isNewEnergy();
        String number = getNumber();
        if (!newEnergy && number.length() > 7) {
            if (switchVerify) {
                message("已输入新能源车牌,不能切换为普通车牌");
                return;
            }
            number = number.substring(0, 7);
        }
        inputView.setNewEnergy(newEnergy);
        inputView.setNumber(number);
        changed(true);
    }

    private int length() {
        return isNewEnergy() ? 8 : 7;
    }

    private void changed(boolean mayComplete) {
        String number = getNumber();
        boolean completed = number.length() == length();
        for (OnInputChangedListener listener : listeners) {
            listener.onChanged(number, completed);
        }
        if (completed && mayComplete) {
            for (OnInputChangedListener listener : listeners) {
                listener.onCompleted(number, true);
            }
        }
    }

    private void message(String text) {
        if (messageHandler) {
            Toast.makeText(inputView.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
