/*
 * Stores speaker records in one SQLite table named player, with an autoincrement id, name, site
 * and maximum volume. A singleton SQLiteOpenHelper creates the table when the database is first
 * created. Each query method takes the SQLiteDatabase from the caller, who opens and owns it.
 */
package com.britenor.bluetoothplayer.client.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.britenor.bluetoothplayer.client.model.Player;

import java.util.ArrayList;
import java.util.List;

public class DatabaseUtil extends SQLiteOpenHelper {
    private final String PLAYER_TABLE = "create table player(" +
            "id integer primary key autoincrement," +
            "playername varchar(100)," +
            "playersite varchar(100)," +
            "playermaxvolum integer)";//音箱表
    private Context context;

    private static DatabaseUtil databaseUtil;

    /**
     * Returns null until the four-argument getInstance has run.
     */
    public static DatabaseUtil getInstance(){
        return databaseUtil;
    }

    public static DatabaseUtil getInstance(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){
        // Only the first call's name, factory and version take effect; later arguments are
        // ignored.
        if(databaseUtil == null){
            databaseUtil = new DatabaseUtil(context,name,factory,version);
        }
        return databaseUtil;
    }

    public DatabaseUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(PLAYER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Toast.makeText(context, "\u66f4\u65b0\u6210\u529f", Toast.LENGTH_SHORT).show();
    }

    //查询所有记录
    public List<Player> selectAllFromPlayerTable(SQLiteDatabase sqLiteDatabase) {
        List<Player> playerList = new ArrayList<>();
        // Rows come back newest first by id, and an empty table yields an empty list.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from player order by id desc", new String[]{});
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String playername = cursor.getString(cursor.getColumnIndexOrThrow("playername"));
            String playersite = cursor.getString(cursor.getColumnIndexOrThrow("playersite"));
            int playermaxvolum = cursor.getInt(cursor.getColumnIndexOrThrow("playermaxvolum"));
            Player player = new Player();
            player.setId(id);
            player.setPlayername(playername);
            player.setPlayersite(playersite);
            player.setPlayermaxvolum(playermaxvolum);
            playerList.add(player);
        }
        cursor.close();
        return playerList;
    }

    //插入数据
    public void insertPlayerTable(SQLiteDatabase sqLiteDatabase, Player player) {
        // The id is omitted so autoincrement assigns it. The volume is bound as text through +"".
        sqLiteDatabase.execSQL("insert into player(playername,playersite,playermaxvolum) values (?,?,?)", new String[]{
                player.getPlayername(), player.getPlayersite(), player.getPlayermaxvolum()+""
                }
        );
    }

    //修改或更新数据
    public void updatePlayerTable(SQLiteDatabase sqLiteDatabase,Player player){
        // The row is matched by player id; an id with no row changes nothing and raises no error.
        sqLiteDatabase.execSQL("update player set playername = ?,playersite = ?,playermaxvolum = ? where id = ?",new String[]{
                player.getPlayername(),player.getPlayersite(),player.getPlayermaxvolum()+"",player.getId()+""
        });
    }


    //删除数据
    public void deletePlayerTable(SQLiteDatabase sqLiteDatabase,int playerid){
        // Deleting an id that is not present is a no-op.
        sqLiteDatabase.execSQL("delete from player where id = ?",new String[]{
                playerid+""
        });
    }

}
