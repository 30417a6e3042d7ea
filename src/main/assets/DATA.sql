# Seed rows for the badges table, loaded by DataLoadCallback when the database is created.
# One complete statement per line; lines starting with # and blank lines are skipped.
# badge_group 1 = StreakType.STREAK; level orders the badges within the group (the next badge
# is the unearned one with the lowest level); value is the streak length in days since the
# last event, and names the drawable ic_<value>_day.

INSERT INTO badges (badge_id, level, badge_group, value) VALUES (1, 1, 1, 1)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (2, 2, 1, 3)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (3, 3, 1, 7)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (4, 4, 1, 14)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (5, 5, 1, 30)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (6, 6, 1, 60)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (7, 7, 1, 90)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (8, 8, 1, 180)
INSERT INTO badges (badge_id, level, badge_group, value) VALUES (9, 9, 1, 365)
