/*
 * Fixed table of built-in sound effects, each pair holding a display name and a file name under
 * assets/sfx/. BuiltinViewModel walks this list in order to copy each file into internal storage
 * and build the list rows, so the rows appear in this table's order.
 */
package app.music.builtin

/**
 * 内建音效常量表：`List<Pair<显示名, assets/sfx/ 下的文件名>>`。
 */
object BuiltinSfx {
    /**
     * Each file name must exist under assets/sfx/, because a failed copy makes the view model skip
     * that entry. Names also become paths under filesDir/sfx/, so two entries with the same file
     * name would share one copied file.
     */
    val SFX_FILES: List<Pair<String, String>> = listOf(
        "重拳命中" to "punch_hit.mp3",
        "挥拳破空" to "punch_swing.mp3",
        "刀剑出鞘" to "sword_unsheathe.mp3",
        "挥剑破空" to "sword_slash.mp3",
        "刀剑相击" to "sword_clash.mp3",
        "重击断骨" to "hit_bone.mp3",
        "倒地摔落" to "body_fall.mp3",
        "吃金币" to "coin_get.mp3",
        "复古金币" to "coin_retro.mp3",
        "卡通跳跃" to "jump_cartoon.mp3",
        "落地" to "jump_land.mp3",
        "道具升级" to "power_up.mp3",
        "升级叮咚" to "level_up.mp3",
        "过关旋律" to "level_win.mp3",
        "胜利号角" to "fanfare.mp3",
        "Boss 战斗" to "boss_battle.mp3",
        "惊讶" to "surprise.mp3",
        "枪声" to "gunshot.mp3",
        "激光" to "laser_zap.mp3",
        "卡通爆炸" to "explosion_cartoon.mp3",
        "炸弹爆炸" to "explosion_bomb.mp3",
        "炸弹落下" to "bomb_drop_whistle.mp3",
        "快速掠过" to "whoosh_fast.mp3",
        "长呼啸" to "whoosh_long.mp3",
        "铅笔沙沙" to "pencil_scribble.mp3",
        "滑稽鼓点" to "rimshot.mp3",
        "打字机" to "typewriter.mp3",
        "时钟滴答" to "clock_tick.mp3",
        "卡通尖叫" to "cartoon_scream.mp3",
        "消失" to "vanish.mp3",
        "气泡" to "pop.wav",
        "叮" to "ding.wav",
        "弹跳" to "boing.wav",
        "嗖" to "whoosh.wav",
        "水滴" to "drop.wav",
        "咔哒" to "click.wav",
        "鼓点" to "drum.wav",
        "升调" to "riser.wav",
    )
}
