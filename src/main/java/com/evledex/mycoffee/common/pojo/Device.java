package com.evledex.mycoffee.common.pojo;

import com.evledex.mycoffee.common.Enum.CoffeeDeviceType;

import java.io.Serializable;

/**
 * A roaster as the app knows it: where it answers (ip, port), its MAC (the sn, 8 characters) and
 * the name and type the user gave it. Two devices are equal when their MACs are.
 */
public class Device implements Serializable {
    private String ip;
    private String mac;
    private int state;
    private int port;
    private String name;
    private CoffeeDeviceType type;

    public Device(String ip, String mac, int state, int port) {
        this.ip = ip;
        this.mac = mac;
        this.state = state;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMAC() {
        return mac;
    }

    public int getPort() {
        return port;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CoffeeDeviceType getType() {
        return type;
    }

    public void setType(CoffeeDeviceType type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Device)) {
            return false;
        }
        Device other = (Device) obj;
        return mac == null ? other.mac == null : mac.equals(other.mac);
    }

    @Override
    public int hashCode() {
        return mac == null ? 0 : mac.hashCode();
    }

    @Override
    public String toString() {
        return "Device{ip=" + ip + ", mac=" + mac + ", state=" + state + ", port=" + port
                + ", name=" + name + ", type=" + type + "}";
    }
}
