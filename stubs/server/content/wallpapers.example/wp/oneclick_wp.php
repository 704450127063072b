["https://wallpapers.example/wp/oneclick/1.jpg","https://wallpapers.example/wp/oneclick/2.jpg"]
