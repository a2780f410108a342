/*
 * Switches the camera flash between torch and off on the camera that CameraManager holds, and
 * tracks the current state in a flag.
 */
package com.google.zxing.utils;

import android.hardware.Camera;

import com.google.zxing.camera.CameraManager;

public class LightControl {
    private boolean isOn = false;
    /**
     * Set equal to isOn after every toggle that completes, so getIsOn and getStatus return the
     * same value.
     */
    boolean m_isOn = false;
    Camera m_Camera;

    public LightControl() {

    }

    public boolean getIsOn() {
        return m_isOn;
    }

    public boolean getStatus() {
        return isOn;
    }

    /**
     * Each call fetches the camera from CameraManager again and picks torch or off from the flag.
     * The flag flips only after setParameters returns, so if any step throws, the state stays as
     * it was.
     */
    public void turnOnorOff() {

        try {
            if (isOn == false) {
                m_Camera = CameraManager.get().getCamera();
                Camera.Parameters parameters = m_Camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                m_Camera.setParameters(parameters);// 开启
            } else {
                m_Camera = CameraManager.get().getCamera();
                Camera.Parameters parameters = m_Camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                m_Camera.setParameters(parameters); // 关闭
            }
            isOn = !isOn;// 状态取反
            m_isOn = isOn;
        } catch (Exception ex) {
        }
    }
}
