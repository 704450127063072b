{"data":"https://wallpaper-config.example/wp/livewp_list.txt"}
