package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MyLocationData: the fix shown as the "my location" dot. */
public final class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float direction;
    public final float speed;
    public final float accuracy;

    MyLocationData(Builder b) {
        latitude = b.latitude;
        longitude = b.longitude;
        direction = b.direction;
        speed = b.speed;
        accuracy = b.accuracy;
    }

    public static final class Builder {
        private double latitude;
        private double longitude;
        private float direction;
        private float speed;
        private float accuracy;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
