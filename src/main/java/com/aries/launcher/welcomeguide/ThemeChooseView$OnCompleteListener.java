package com.aries.launcher.welcomeguide;
