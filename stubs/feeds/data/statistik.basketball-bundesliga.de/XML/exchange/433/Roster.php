{"team": {"spieler": [
  {"player_id": "1", "vorname": "Thomas", "name": "Trainer", "pos1": "T", "geb": "1970-05-02", "nat": "Deutschland", "height": 1.85, "weight": 85, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/1.png"},
  {"player_id": "2", "vorname": "Carla", "name": "Co", "pos1": "CT", "geb": "1982-11-20", "nat": "Österreich", "height": 1.75, "weight": 70, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/2.png"},
  {"player_id": "3", "vorname": "Paul", "name": "Passer", "pos1": "PG", "geb": "1997-02-14", "nat": "Deutschland", "height": 1.86, "weight": 84, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/3.png"},
  {"player_id": "4", "vorname": "Sam", "name": "Schütze", "pos1": "SG", "geb": "1995-08-30", "nat": "USA", "height": 1.93, "weight": 90, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/4.png"},
  {"player_id": "5", "vorname": "Felix", "name": "Flügel", "pos1": "SF", "geb": "1999-12-01", "nat": "Deutschland", "height": 2.01, "weight": 98, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/5.png"},
  {"player_id": "6", "vorname": "Peter", "name": "Power", "pos1": "PF", "geb": "1994-04-18", "nat": "Kroatien", "height": 2.06, "weight": 108, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/6.png"},
  {"player_id": "7", "vorname": "Carl", "name": "Center", "pos1": "C", "geb": "1996-06-06", "nat": "Litauen", "height": 2.13, "weight": 118, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/7.png"},
  {"player_id": "8", "vorname": "Nico", "name": "Neu", "pos1": "PG", "geb": "2004-01-09", "nat": "Deutschland", "height": 1.84, "weight": 80, "playerPicture": "http://statistik.basketball-bundesliga.de/images/player/8.png"}
]}}
