package com.app.vivopay;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.vivopay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Productiton";
  public static final int VERSION_CODE = 88;
  public static final String VERSION_NAME = "20191127.88";
  public static final String mainHost = "https://api.topup-service.example:8844/";
  public static final String minimumTransferCode = "990000";
  public static final String maximumTransferCode = "990001";
  public static final String phoneNotRegisteredCode = "1011";
  public static final String insufficientCreditTransferCode = "991002";
  public static final int timeOutCode = 404500;
  public static final int SHOW_CONTACT_US_TIMES = 3;
  public static final Boolean HIDE_SIMCARD = true;
  public static final Double HKIddCallWarring = 2.0;
  public static final Double HKInsufficient = 0.01;
  public static final Double HKMaximumTransferAmount = 2000.0;
  public static final Double HKMinimumTransferAmount = 0.01;
  public static final Double HKTransferPinAmount = 100.0;
  public static final Boolean IGNORE_OTP_ERROR = true;
  public static final Double MYIddCallWarring = 1.0;
  public static final Double MYInsufficient = 0.01;
  public static final Double MYMaximumTransferAmount = 1200.0;
  public static final Double MYMinimumTransferAmount = 0.01;
  public static final Double MYTransferPinAmount = 100.0;
  public static final Double SGIddCallWarring = 1.0;
  public static final Double SGInsufficient = 0.01;
  public static final Double SGMaximumTransferAmount = 999.0;
  public static final Double SGMinimumTransferAmount = 0.01;
  public static final Double SGTransferPinAmount = 100.0;
}
