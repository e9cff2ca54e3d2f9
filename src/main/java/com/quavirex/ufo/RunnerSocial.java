package com.quavirex.ufo;

/**
 * Does nothing for every social call; extensions that offer no social service extend it.
 */
public class RunnerSocial extends ExtensionBase implements ISocial {
    public void Init() {}
    public void Login() {}
    public void Logout() {}
    public void Show(int t, String title, int mode) {}
    public void LoadLeaderboard(String cat, int scope, int time_scope, int player_centered) {}
    public void LoadFriends() {}
    public void LoadPic(String user_id) {}
    public void Event(String jsondata) {}
    public void PostScore(String cat, int score) {}
    public void GetInfo(String field_names) {}
}
