package com.torlaria.platform.android;
// SKELETON
import com.google.firebase.messaging.FirebaseMessagingService;
public class BeldelinMessagingService extends FirebaseMessagingService {
}
