{"theme_cfg_url":"https://config.example/theme_wallpaper/Themes_cfg_cn.zip","wallpaper_cfg_url":"https://config.example/theme_wallpaper/Wallpapers_cfg_cn.zip"}
