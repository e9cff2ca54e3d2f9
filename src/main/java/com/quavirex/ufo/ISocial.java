/*
 * Extends the extension callbacks with account, leaderboard, friend and score operations, so one
 * implementation receives both lifecycle events and these calls; each returns void.
 */
package com.quavirex.ufo;

public interface ISocial extends IExtensionBase {
    void Init();
    void Login();
    void Logout();
    void Show(int t, String title, int mode);
    void LoadLeaderboard(String cat, int scope, int time_scope, int player_centered);
    void LoadFriends();
    void LoadPic(String user_id);
    void Event(String jsondata);
    void PostScore(String cat, int score);
    void GetInfo(String field_names);
}
